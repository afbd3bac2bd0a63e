package app.databinding;

public final class CancellableResult {
    public Object result;
    public rx<Throwable, AppConstants> onCancellation;

    /**
     * Always prints null, whatever result holds.
     */
    @Override
    public String toString() {
        return "CompletedWithCancellation[" + null + ']';
    }
}
