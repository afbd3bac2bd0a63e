/*
 * Callback contract for reporting named analytics events, each with a Bundle and optionally a
 * list.
 */
package app.databinding;

import android.os.Bundle;

import java.util.List;

public interface AnalyticsListener extends BaseEvent {

    public void onSimpleEvent(String name, Bundle bundle);

    public void onEvent(String name, List<?> list, Bundle bundle);
}
