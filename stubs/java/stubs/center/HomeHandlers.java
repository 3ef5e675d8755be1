// Stand-in for the center server's services: the commands of one area (see register).
package stubs.center;

final class HomeHandlers {

    private HomeHandlers() {
    }

    static void register(CenterServer server) {
    }
}
