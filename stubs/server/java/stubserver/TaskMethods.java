/*
 * Stand-in server: tasks (taskService).
 */
package stubserver;

final class TaskMethods {

    private TaskMethods() {
    }

    static void register(StubServer s) {
    }
}
