package app.databinding;

public interface StateSaver<S> extends TaskContext.Element {
    /**
     * Saves and restores state of type S tied to a task context.
     */
    public void save(TaskContext context, S state);

    public S restore(TaskContext context);

}
