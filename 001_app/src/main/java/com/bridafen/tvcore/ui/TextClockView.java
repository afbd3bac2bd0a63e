/*
 * Shows the current time as text and redraws it once per second, formatting a Calendar with the
 * pattern from the dateFormat attribute. The time comes from a TimeSource, if one is set and it
 * returns a positive value, advanced by the uptime elapsed since the source was set. Otherwise the
 * system wall clock is used. One ticker Runnable is built on the first refresh and runs at once.
 * It then reposts itself on a main-looper Handler at the next whole uptime second. The chain stops
 * when the detached flag is set, and attaching cancels any pending tick before starting a new
 * chain.
 */
package com.bridafen.tvcore.ui;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import com.ralredor.uicompat.scale.ScaleTextView;
import com.bridafen.tvcore.R;

import java.util.Calendar;

public final class TextClockView extends ScaleTextView {

    /**
     * The dateFormat attribute, replaced by defaultFormat when it is missing or blank.
     */
    public final String format;
    public final String defaultFormat;
    /**
     * Checked at the start of each tick. A tick that sees it returns without reposting itself, so
     * the once-per-second chain ends.
     */
    public boolean detached;

    public TimeSource timeSource;

    /**
     * Uptime when the current time source was set. The time elapsed since then is added to the
     * source's value on each tick.
     */
    public long baseUptime;

    public final Calendar calendar;


    public Runnable ticker;

    public final Handler handler;

    /**
     * Cancels any pending tick before refreshing, so two tick chains never run at once.
     */
    public final void setIInit(TimeSource timeSource) {
        if (timeSource == null) {
            Intrinsics.checkNotNullParameter(timeSource, "iInit");
            throw null;
        }
        if (ticker != null) {
            handler.removeCallbacks(ticker);
        }
        this.timeSource = timeSource;
        // Example: the source returns T and this is U. At uptime U+2500 the clock shows T+2500.
        this.baseUptime = SystemClock.uptimeMillis();
        refresh();
    }

    public TextClockView(Context context) {
        this(context, (AttributeSet) null, 0);
    }

    public TextClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultFormat = "kk:mm";

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextClockView);
        Intrinsics.checkNotNullExpressionValue(typedArray, "context.obtainStyledAttr….styleable.TextClockView)");

        String format = typedArray.getString(R.styleable.TextClockView_dateFormat);
        boolean hasFormat;
        if (format != null) {
            hasFormat = !StringsKt.isBlank(format);
        } else {
            hasFormat = false;
        }
        if (!hasFormat) {
            format = defaultFormat;
        }
        this.format = format;
        typedArray.recycle();

        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(calendar, "Calendar.getInstance()");
        this.calendar = calendar;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public final void refresh() {
        if (this.ticker == null) {
            this.ticker = new Runnable() {
                @Override
                public final void run() {
                    if (TextClockView.this.detached) {
                        return;
                    }
                    try {
                        if (TextClockView.this.timeSource != null) {
                            TimeSource source = TextClockView.this.timeSource;
                            if (source == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            // A source value of 0 or less falls back to System.currentTimeMillis.
                            if (source.getTime() > 0L) {
                                source = TextClockView.this.timeSource;
                                if (source == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                TextClockView.this.calendar.setTimeInMillis(SystemClock.uptimeMillis() - TextClockView.this.baseUptime + source.getTime());
                            } else {
                                TextClockView.this.calendar.setTimeInMillis(System.currentTimeMillis());
                            }
                        } else {
                            TextClockView.this.calendar.setTimeInMillis(System.currentTimeMillis());
                        }

                        TextClockView.this.setText(DateFormat.format(TextClockView.this.format, TextClockView.this.calendar));
                        TextClockView.this.invalidate();

                        // schedule the next tick on the next whole second
                        long now = SystemClock.uptimeMillis();
                        // Example: now=12345 gives 1000-345+12345=13000.
                        long next = 1000L - (now % (long) 1000) + now;
                        handler.postAtTime(ticker, next);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        // The first tick runs right away on the calling thread, not through the handler.
        ticker.run();
    }

    @Override
    public void onAttachedToWindow() {
        this.detached = false;
        super.onAttachedToWindow();
        // A tick posted before detaching may still be queued; removing it keeps only one chain
        // running.
        if (ticker != null) {
            handler.removeCallbacks(ticker);
        }
        refresh();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;
    }


    /**
     * Must return milliseconds in the form Calendar.setTimeInMillis takes. A value of 0 or less
     * makes the view use the system clock instead.
     */
    public interface TimeSource {
        long getTime();
    }
}
