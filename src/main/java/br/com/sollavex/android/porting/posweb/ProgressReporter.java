/*
 * Reports initialisation progress, in whole steps and in fractional parts, to a listener
 * registered through setListener.
 */
package br.com.sollavex.android.porting.posweb;

public interface ProgressReporter {

	public interface ProgressListener {
		void onProgress(int progress);
	}

    void setListener(ProgressListener listener);

	public void updateInitProgress(int extSteps, int intSteps);
	
	public void startNewProgressPart(float extProgress, float intProgress);
}
