// Stand-in for the center server's services: the commands of one area (see register).
package stubs.center;

final class MeHandlers {

    private MeHandlers() {
    }

    static void register(CenterServer server) {
    }
}
