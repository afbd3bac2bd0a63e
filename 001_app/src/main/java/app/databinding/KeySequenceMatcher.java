/*
 * Matches keys fed one at a time against a fixed sequence and returns true only for the key that
 * completes it. index tracks progress and lastMatchTime records the last correct partial key. A
 * pause longer than timeoutMillis, a wrong key, a completed sequence or any thrown error resets
 * both to zero.
 */
package app.databinding;

import android.util.Log;
import kotlin.text.StringsKt;
import android.os.SystemClock;

import java.util.List;

public final class KeySequenceMatcher {
    public final String logTag;
    public final List<Integer> sequence;
    public final long timeoutMillis;
    public final int length;

    public int index;
    public long lastMatchTime;

    public final boolean accept(int key) {
        // An empty sequence can never match.
        if (this.length == 0) {
            return false;
        }
        // The timeout is only measured once a partial match exists; an expired match restarts
        // before this key is checked.
        if (this.lastMatchTime != 0L) {
            long uptimeMillis = SystemClock.uptimeMillis();
            if (uptimeMillis - lastMatchTime > this.timeoutMillis) {
                this.reset();
            }
        }

        boolean result;
        try {
            int correctKey = ((Number) this.sequence.get(this.index)).intValue();
            if (key == correctKey) {
                this.index += 1;
                if (this.index == this.length) {
                    this.reset();
                    return true;
                } else {
                    this.lastMatchTime = SystemClock.uptimeMillis();
                    result = false;
                }
            } else {
                // A wrong key is not retried as a first key: for sequence 1,1,2 the input 1,1,1,2
                // fails, because the third 1 resets and 2 then fails at index 0.
                this.reset();
                result = false;
            }
        } catch (Throwable exc) {
            // Any failure, such as a null element, is logged at Log.WARN and restarts matching.
            String name = this.logTag;
            // 5 is the value of Log.WARN, so logging happens only when the minimum level allows
            // warnings.
            if (LogConfig.minLevel <= 5) {
                String message = AppConstants.INSTANCE.toString();
                if (!StringsKt.isBlank(name)) {
                    message = StringFormatter.concat(name, ": ", message);
                }
                Logger.log(Log.WARN, message, exc);
            }
            this.reset();
            result = false;
        }
        return result;
    }

    /**
     * @param sequence key 序列
     */
    public KeySequenceMatcher(List<Integer> sequence) {
        this.sequence = sequence;
        this.logTag = "BingoKey";
        this.timeoutMillis = 3000L;
        this.length = sequence.size();

    }

    public final void reset() {
        this.index = 0;
        this.lastMatchTime = 0L;
    }
}
