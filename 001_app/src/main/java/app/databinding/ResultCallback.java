package app.databinding;

public interface ResultCallback<T> {
    Result getResult();
    void onResult(Object req);
}
