/*
 * Bound service that draws a draggable floating panel over other windows for controlling a debug
 * mode: a play/pause toggle and a speed stepped between deactivate, slow, medium and fast.
 * onCreate inflates the panel, attaches it to the window manager and hides it. Bound clients reach
 * the service through LocalBinder and call show or the hide methods. On the first show, the stored
 * pause flag and speed are read from the DFC shared preferences and broadcast. Each button press
 * then updates the panel, writes the new value back and broadcasts it.
 */
package br.com.sollavex.android.porting.posweb;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import lib.ui.debug.R;

public class DebugOverlayService extends Service {

    /**
     * Toggled by the play/pause button and stored under the debug-pause key; when true, the speed
     * controls are shown.
     */
    private boolean debugEnabled = false;
    /**
     * Persisted and broadcast by ordinal: deactivate 0, slow 1, medium 2, fast 3. Reordering or
     * inserting constants changes the meaning of stored values and of the speed extra.
     */
    public enum DebugSpeed{
        deactivate, slow, medium, fast
    }
    /**
     * Used until show loads the stored value; medium is also what loadSpeed returns when the
     * stored number matches no constant.
     */
    private DebugSpeed speed = DebugSpeed.medium;
    /**
     * One drag handler shared by every child view, so the panel can be moved by touching any part
     * of it.
     */
    View.OnTouchListener touchListener;
    /**
     * Window parameters for the overlay; the drag listener changes their x and y in place.
     */
    WindowManager.LayoutParams layoutParams;
    CardView cardView;
    WindowManager windowManager;
    private View overlayView;
    private LinearLayout mainLayout, pauseLayout;
    private ImageButton fasterButton, slowerButton, playPauseButton;
    private TextView statusText, debugText;
    private IBinder binder = new LocalBinder();
    /**
     * Cleared after the first show, so stored state is loaded and broadcast once per service
     * instance.
     */
    private boolean firstShow = true;
    /**
     * Set in onCreate. The preference helpers read through it, so show must not run before
     * onCreate.
     */
    Context context;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Returns the running service object itself, so local clients can call show, hideAll, hideCard
     * and showCard directly.
     */
    public class LocalBinder extends Binder {
        public DebugOverlayService getService() {
            return DebugOverlayService.this;
        }
    }

    /**
     * Sends the speed ordinal as int extra speed with action intent.action.UPDATE_SPEED.
     */
    private void broadcastSpeed(int speed){
        Intent intent = new Intent();
        intent.setAction("intent.action.UPDATE_SPEED");
        intent.putExtra("speed", speed);
        sendBroadcast(intent);
    }

    /**
     * Carries the panel's debugEnabled value as boolean extra pauseStatus with action
     * intent.action.UPDATE_PAUSE_STATUS.
     */
    private void broadcastPauseStatus(boolean pause){
        Intent intent = new Intent();
        intent.setAction("intent.action.UPDATE_PAUSE_STATUS");
        intent.putExtra("pauseStatus", pause);
        sendBroadcast(intent);
    }

    /**
     * commit writes synchronously on the calling thread, which is the UI thread when called from
     * the click handlers.
     */
    private void saveSpeed(final int speed){
        context.getSharedPreferences("DFC", MODE_PRIVATE).edit().putInt("debug-speed", speed).commit();
    }

    /**
     * Stored as int 1 or 0 rather than as a boolean; loadPauseStatus reads it back the same way.
     */
    private void savePauseStatus(final boolean state){
        context.getSharedPreferences("DFC", MODE_PRIVATE).edit().putInt("debug-pause", state ? 1 : 0).commit();
    }

    /**
     * Any stored value other than 1 means false, including the default 0 used when the key is
     * absent.
     */
    private boolean loadPauseStatus(){
        final int val = context.getSharedPreferences("DFC", MODE_PRIVATE).getInt("debug-pause", 0);
        return val == 1 ? true : false;
    }

    /**
     * Defaults to medium's ordinal, 2, when nothing has been stored.
     */
    private DebugSpeed loadSpeed(){
            int val = context.getSharedPreferences("DFC", MODE_PRIVATE)
                    .getInt("debug-speed", DebugSpeed.medium.ordinal());

        // Maps the ordinal back by comparison. For example, a stored 1 gives slow, while a stored
        // 7 matches nothing and falls through to medium below.
        if(val == DebugSpeed.deactivate.ordinal())
            return DebugSpeed.deactivate;
        else if (val == DebugSpeed.slow.ordinal())
            return DebugSpeed.slow;
        else if(val == DebugSpeed.medium.ordinal())
            return DebugSpeed.medium;
        else if(val == DebugSpeed.fast.ordinal())
            return DebugSpeed.fast;

        return DebugSpeed.medium;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        initViews();
        // TYPE_PHONE places the panel above other apps' windows, which requires the
        // draw-over-other-apps permission. FLAG_NOT_FOCUSABLE keeps key input going to the window
        // beneath, and TRANSLUCENT allows the semi-transparent backgrounds.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // Centred gravity makes x and y offsets from the screen centre, so 0,0 starts the panel in
        // the middle and dragging moves it relative to there.
        layoutParams.gravity = Gravity.CENTER;

        layoutParams.x = 0;
        layoutParams.y = 0;

        // The listener copies layoutParams when it is created, so this call must come after
        // layoutParams is assigned above.
        createTouchListener();

        // Attached to every child so that dragging works wherever the finger lands, not only on
        // the bare layout.
        mainLayout.setOnTouchListener(touchListener);
        pauseLayout.setOnTouchListener(touchListener);
        fasterButton.setOnTouchListener(touchListener);
        slowerButton.setOnTouchListener(touchListener);
        playPauseButton.setOnTouchListener(touchListener);
        statusText.setOnTouchListener(touchListener);
        debugText.setOnTouchListener(touchListener);
        // The view is attached and then hidden at once, so the panel exists but stays invisible
        // until show is called.
        windowManager.addView(overlayView, layoutParams);
        hideAll();

    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the window manager, not a view hierarchy, hosts it.
        overlayView = inflater.inflate(R.layout.debug_layout, null);
        cardView = overlayView.findViewById(R.id.cvMain);
        mainLayout = overlayView.findViewById(R.id.llMain);
        pauseLayout = overlayView.findViewById(R.id.lvPP);
        cardView.setCardBackgroundColor(128);
        // Alpha 66 of 255 is the faint background used while debug is off; updateOverlayState
        // raises it to 100 when debug is on.
        mainLayout.setBackgroundColor(Color.argb(66, 128, 128, 128));
        slowerButton = overlayView.findViewById(R.id.ibSlower);
        fasterButton = overlayView.findViewById(R.id.ibFaster);
        playPauseButton = overlayView.findViewById(R.id.ibPlayPause);
        statusText = overlayView.findViewById(R.id.tvStatus);
        debugText = overlayView.findViewById(R.id.tvDebug);

        // Returning true consumes a long press, so it does not also fire the click handler and
        // toggle debug.
        playPauseButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first, then the panel is refreshed, the value persisted and
                // broadcast, so all three see the new value.
                debugEnabled = debugEnabled ? false : true;
                updateOverlayState();
                savePauseStatus(debugEnabled);
                broadcastPauseStatus(debugEnabled);
            }
        });

        fasterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Steps up one level. fast has no case, so at fast the speed stays fast but is
                // still saved and broadcast again.
                switch (speed){
                    case slow:
                        statusText.setText(R.string.debug_speed_medio);
                        speed = DebugSpeed.medium;
                        break;
                    case deactivate:
                        statusText.setText(R.string.debug_speed_lento);
                        speed = DebugSpeed.slow;
                        break;
                    case medium:
                        statusText.setText(R.string.debug_speed_rapido);
                        speed = DebugSpeed.fast;
                        break;
                }

                saveSpeed(speed.ordinal());
                broadcastSpeed(speed.ordinal());
            }
        });

        slowerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Steps down one level; for example, from medium it goes to slow and broadcasts 1.
                // deactivate has no case, so there nothing changes but the value is re-sent.
                switch (speed){
                    case slow:
                        speed = DebugSpeed.deactivate;
                        statusText.setText(R.string.debug_disable);
                        break;
                    case medium:
                        speed = DebugSpeed.slow;
                        statusText.setText(R.string.debug_speed_lento);
                        break;
                    case fast:
                        speed = DebugSpeed.medium;
                        statusText.setText(R.string.debug_speed_medio);
                        break;
                }

                saveSpeed(speed.ordinal());
                broadcastSpeed(speed.ordinal());
            }
        });
    }

    /**
     * Brings the panel up. Visibility of the speed buttons and status text is left to
     * updateOverlayState, which shows them only when debug is on.
     */
    public void show() {

        // Only the first show reads preferences and broadcasts, so receivers learn the stored
        // state once; later shows reuse the in-memory values.
        if(firstShow){
            debugEnabled = loadPauseStatus();

            speed = loadSpeed();
            broadcastSpeed(speed.ordinal());
            broadcastPauseStatus(debugEnabled);

            firstShow = false;
        }
        updateOverlayState();
        cardView.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.VISIBLE);
        pauseLayout.setVisibility(View.VISIBLE);
        playPauseButton.setVisibility(View.VISIBLE);
        debugText.setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the card and leaves every other view's visibility untouched; showCard reverses
     * it.
     */
    public void hideCard(){
        cardView.setVisibility(View.GONE);
    }

    /**
     * The window stays attached and only visibility changes, so show can bring everything back
     * without re-adding the view.
     */
    public void hideAll() {
        cardView.setVisibility(View.GONE);
        mainLayout.setVisibility(View.GONE);
        pauseLayout.setVisibility(View.GONE);
        fasterButton.setVisibility(View.GONE);
        slowerButton.setVisibility(View.GONE);
        playPauseButton.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        debugText.setVisibility(View.GONE);
    }

    public void showCard(){
        cardView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Detaches the overlay window that onCreate added.
        windowManager.removeView(overlayView);
        super.onDestroy();
        stopSelf();
    }

    private void createTouchListener() {
        touchListener = new View.OnTouchListener() {
            // Holds the same LayoutParams object as the field, so each move changes the params
            // that updateViewLayout then applies.
            WindowManager.LayoutParams params = layoutParams;
            double startX, startY, startRawX, startRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    // Records where the window and the finger were when the touch began.
                    case MotionEvent.ACTION_DOWN:
                        startX = params.x;
                        startY = params.y;
                        startRawX = event.getRawX();
                        startRawY = event.getRawY();

                        break;

                    // The new position is the start position plus the finger's travel. For
                    // example, window x 0, touch down at raw x 300, finger moves to 350: x becomes
                    // 50.
                    case MotionEvent.ACTION_MOVE:
                        params.x = (int) (startX + (event.getRawX() - startRawX));
                        params.y = (int) (startY + (event.getRawY() - startRawY));

                        windowManager.updateViewLayout(overlayView, params);
                        break;
                }
                // Returning false leaves the event unconsumed, so buttons still receive their
                // clicks.
                return false;
            }

        };
    }

    /**
     * Switches the panel between its expanded state, with speed controls, and its compact state.
     */
    private void updateOverlayState(){
        if(debugEnabled){
            // deactivate has no case, so the status text keeps whatever it showed before.
            switch (speed){
                case slow:
                    statusText.setText(R.string.debug_speed_lento);
                    break;
                case medium:
                    statusText.setText(R.string.debug_speed_medio);
                    break;
                case fast:
                    statusText.setText(R.string.debug_speed_rapido);
                    break;
            }

            debugText.setText(R.string.debug_speed);
            playPauseButton.setBackgroundResource(R.drawable.play_48);
            slowerButton.setVisibility(View.VISIBLE);
            fasterButton.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            mainLayout.setBackgroundColor(Color.argb(100, 128, 128, 128));
            mainLayout.requestLayout();
        } else{
            // With debug off and speed at deactivate, returns before touching any view or the
            // window layout, leaving the panel as it was.
            if(speed == DebugSpeed.deactivate)
                return;
            playPauseButton.setBackgroundResource(R.drawable.pause_48);
            slowerButton.setVisibility(View.GONE);
            fasterButton.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            mainLayout.requestLayout();
            debugText.setText(R.string.debug);
            mainLayout.setBackgroundColor(Color.argb(66, 128, 128, 128));
        }

        // Re-lays out the overlay window after the visibility and background changes above.
        windowManager.updateViewLayout(overlayView, cardView.getLayoutParams());
    }
}
