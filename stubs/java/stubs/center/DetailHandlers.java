// Stand-in for the center server's services: the commands of one area (see register).
package stubs.center;

final class DetailHandlers {

    private DetailHandlers() {
    }

    static void register(CenterServer server) {
    }
}
