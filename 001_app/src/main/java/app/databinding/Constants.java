package app.databinding;

public final class Constants {

    public static final Interpolator2 DEFAULT_INTERPOLATOR = Interpolators.DEFAULT;
}
