/*
 * Abstract JobNode subclass that passes its job parameter straight to super.
 */
package app.databinding;

import kotlinx.coroutines.Job;

public abstract class ParamHolder<J extends Job> extends JobNode<J> {
    public ParamHolder(J param) {
        super(param);
    }
}
