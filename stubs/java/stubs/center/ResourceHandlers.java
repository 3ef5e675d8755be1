// Stand-in for the center server's services: the commands of one area (see register).
package stubs.center;

final class ResourceHandlers {

    private ResourceHandlers() {
    }

    static void register(CenterServer server) {
    }
}
