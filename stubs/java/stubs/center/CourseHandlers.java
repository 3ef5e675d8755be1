// Stand-in for the center server's services: the commands of one area (see register).
package stubs.center;

final class CourseHandlers {

    private CourseHandlers() {
    }

    static void register(CenterServer server) {
    }
}
