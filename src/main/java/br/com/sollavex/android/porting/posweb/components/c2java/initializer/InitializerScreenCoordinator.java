/*
 * Converts raw progress counts reported during initialization into overall percentages and passes
 * them to a ProgressListener. The constructor registers the instance with the bridge under its
 * simple class name. startNewProgressPart opens a new slice of the bar, and updateInitProgress
 * then adds counts inside that slice. setListener must be called before any update reaches
 * onProgress.
 */
package br.com.sollavex.android.porting.posweb.components.c2java.initializer;

import br.com.sollavex.android.porting.posweb.JavaObjectBridge;
import br.com.sollavex.android.porting.posweb.ProgressReporter;

/**
 * This class relationate access to C functions
 * about Android initialization.
 */
public class InitializerScreenCoordinator implements ProgressReporter {

    private ProgressListener listener;
    private JavaObjectBridge javaObjMapper;
    private float mCurrentStepPercentPortion;
    private float mTotalValue;
    private int mCurrentProgress = 0;
    private int mActualPercent = 0;
    private int mPartialValue;
    int mLastProgressPercent = 0;

    public InitializerScreenCoordinator(JavaObjectBridge javaObjMapper) {
        this.javaObjMapper = javaObjMapper;
        init();
    }

    private void init() {
        javaObjMapper.setJavaObj(InitializerScreenCoordinator.class.getSimpleName(),this);
    }

    @Override
    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void startNewProgressPart(float previousPercent, float wantPercentToSum) {
        mCurrentStepPercentPortion = previousPercent;
        mTotalValue = wantPercentToSum;
        mPartialValue = 0;
        mLastProgressPercent = mActualPercent = mCurrentProgress;
    }

    @Override
    public void updateInitProgress(int value, int cicleSize) {
        if (cicleSize != 0) {
            int progressPercent;

            mPartialValue += value;
            // For example, startNewProgressPart(40, 200) with progress at 20, then
            // updateInitProgress(50, 1): 50/200*40 = 10, plus 20 gives 30.
            progressPercent = (int) (((float) mPartialValue/ mTotalValue) * mCurrentStepPercentPortion);
            progressPercent += mActualPercent;

            // Values that would repeat the last percentage are dropped, so the listener only sees
            // changes. A cicleSize of 0 skips scaling and sends value as the absolute progress.
            if(mLastProgressPercent == progressPercent) return;

            mLastProgressPercent = progressPercent;
            value = progressPercent;
        }

        mCurrentProgress = value;
        listener.onProgress(value);
    }
}
