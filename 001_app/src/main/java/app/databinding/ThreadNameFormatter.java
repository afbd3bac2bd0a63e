/*
 * Formats an event, which must be a Thread, as "Thread: " followed by the thread's name.
 */
package app.databinding;

public class ThreadNameFormatter {
    public String format(Object event) {
        Thread t = (Thread) event;
        StringBuilder sb = StringFormatter.builder("Thread: ");
        sb.append(t.getName());
        return sb.toString();
    }
}
