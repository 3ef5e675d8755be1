// Stand-in for the center server's services: the commands of one area (see register).
package stubs.center;

final class CreateHandlers {

    private CreateHandlers() {
    }

    static void register(CenterServer server) {
    }
}
