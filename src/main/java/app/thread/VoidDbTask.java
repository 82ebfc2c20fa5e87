package app.thread;

/**
 * Asynchronous database task that get no result.
 *
 */
public abstract class VoidDbTask extends AsyncDbTask<Void> {

}
