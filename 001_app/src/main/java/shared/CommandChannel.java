package shared;

import app.databinding.SdkInvoker;

/**
 * The player SDK as a command channel: send(name) calls its method of that name with no arguments.
 */
public class CommandChannel extends SdkInvoker {

    public CommandChannel(Class<?> target) {
        super(target);
    }

    public void send(String name) {
        // Any value the SDK method returns is dropped.
        invoke(name);
    }
}
