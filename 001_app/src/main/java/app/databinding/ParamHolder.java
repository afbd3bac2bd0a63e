package app.databinding;

public abstract class ParamHolder<J extends ParamType> extends ParamBase<J> {
    public ParamHolder(J param) {
        super(param);
    }
}
