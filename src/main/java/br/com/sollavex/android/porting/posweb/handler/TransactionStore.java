package br.com.sollavex.android.porting.posweb.handler;

/**
 * Runs tasks on one looper and can stop that looper.
 */
public interface TransactionStore {
    /**
     * Quits the looper that runs the posted tasks.
     */
    void quit();

    /**
     * Posts a task to be run on the looper.
     *
     * @param r the task to run
     */
    void post(Runnable r);

    /**
     * Drops the tasks still waiting; the looper keeps running.
     */
    void clear();

}
