package com.ixnelio.common.services.dss;

import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGEntityFactory;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.io.FileHandler;
import com.ixnelio.common.net.container.NetworkResult;
import com.ixnelio.common.net.providers.CommonNetworkPersister;
import com.ixnelio.common.platform.INotificationHandler;
import com.ixnelio.common.platform.db.IDatabase;
import com.ixnelio.common.platform.json.IJsonManager;
import com.ixnelio.common.platform.json.IJsonObject;
import com.ixnelio.common.utils.CommonLog;
import com.ixnelio.common.utils.StreamUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

/**
 * Responsible for carrying out all necessary steps for performing a data initialisation.
 * Typically an instance of this class would be created, then the
 * {@link #initialiseDatabase} method should be called to run the whole initialisation
 * procedure.
 */
public class DataInitialisationOperation {

    // Number of threads to use when downloading JSON data
    private static final int NTHREDS = 5;

    /**
     * A specification of what the thread downloading data is currently doing.
     */
    public enum Action {
        /**
         * DOWNLOAD is reported by the worker threads when a new entity's first page is fetched;
         * COMMIT is reported while persisting, once per entity whose files are read.
         */
        DOWNLOAD, COMMIT
    }

    /**
     * Collaborators are injected once and shared by all worker threads; only mProgress and mStatus
     * are atomic, the other fields are set by the calling thread before workers start.
     */
    private final IDatabase mDb;
    private final INotificationHandler mNotificationHandler;
    private final CommonNetworkPersister mNetworkPersister;
    private final DataInitialisationStrategyManager mStrategyManager;
    private final EGEntityFactory mEntityFactory;
    private final FileHandler mFileHandler;
    /**
     * Not final, unlike its siblings, but only assigned in the constructor.
     */
    private IJsonManager mJsonManager;

    /**
     * These four fields are set at the start of initialiseDatabase and read by worker threads
     * afterwards, so they must be assigned before entitiesDownload is called.
     */
    private boolean mForceReportErrors;
    private int mProgressMax;
    private File mBaseDir;
    private boolean mIsMultiEventSelect;

    /**
     * Used to record when the user cancels downloading during a data initialisation or refresh.
     */
    private boolean mUserCancelled = false;

    /**
     * Stores the overall progress made through the initialisation.
     */
    private final AtomicInteger mProgress = new AtomicInteger(0);

    /**
     * Stores the result status of the most recent operation. This should be initialised to
     * {@code DataSyncServiceFields.SYNC_RESULT_SUCCESSFUL}, and changed if any errors occur.
     * Operations should always check that the current status is successful before continuing.
     */
    private final AtomicInteger mStatus = new AtomicInteger(
        DataSyncServiceFields.SYNC_RESULT_SUCCESSFUL);

    /**
     * The injector will provide all required services to this point using the providers that it
     * has been configured to use.
     */
    @Inject
    public DataInitialisationOperation(
        final IDatabase db,
        final INotificationHandler notifcationHandler,
        final IJsonManager jsonManager,
        final CommonNetworkPersister networkPersister,
        final DataInitialisationStrategyManager strategyManager,
        final EGEntityFactory entityFactory,
        final FileHandler fileHandler) {
        // Parameters are stored as given; no null checks are made here, and entitiesPersist treats
        // a null database as "skip writing" rather than failing.
        this.mDb = db;
        this.mJsonManager = jsonManager;
        this.mNotificationHandler = notifcationHandler;
        this.mNetworkPersister = networkPersister;
        this.mStrategyManager = strategyManager;
        this.mEntityFactory = entityFactory;
        this.mFileHandler = fileHandler;
    }

    /**
     * Mark the user as having cancelled.
     */
    public void setCancelled() {
        // A plain boolean with no synchronisation; workers read it after each page, so
        // cancellation takes effect only once the current page download has returned.
        mUserCancelled = true;
    }

    /**
     * Removes the folder that is only used as a temporary parking lot for the downloaded JSON.
     *
     * @return {@code true} if the folder was deleted, {@code false} otherwise.
     */
    private boolean clearFolder() {
        // Delete data folder if it exists.
        boolean deleted = false;
        // Any IOException is swallowed so a missing or locked folder never stops the sync; callers
        // ignore the return value.
        try {
            mFileHandler.delete(mBaseDir);
            deleted = true;
        } catch (final IOException e) {
            // Ignore.
        }

        return deleted;
    }

    /**
     * Runs only after every download succeeded, so local data is never wiped when the new data
     * could not be fetched.
     */
    private void entitiesDelete(final GenieEntity[] entitiesToInitialise) {
        /*
         * Delete all existing records for the entities to update to prevent duplication.
         */
        for (final GenieEntity i : entitiesToInitialise) {
            // A null instance means the factory does not know this entity; failing here, before
            // any row is deleted, stops a partial wipe across the remaining entities.
            final EGEntity entityInstance = mEntityFactory.createSyncableInstance(i);
            if (entityInstance == null) {
                CommonLog.err("^ DSS: Factory failed to create instance of '" + i.getEntityName()
                    + "'. Did you forget to add it in?");
                CommonLog.err("^ DSS: Check either the model files or "
                    + EGEntityFactory.class.getName());
                throw new IllegalStateException("Factory failed to create instance of '"
                    + i.getEntityName() + "'. Did you forget to add it in?");
            }

            // Delete existing records.
            entityInstance.doSQLiteDeleteAll(mDb);
        }
    }

    /**
     * Manages the downloading of entities from the web service into files named after
     * the entities.
     * This method will create as many {@link EntityDownloader} instances as there are threads
     * available, then schedule all instances for execution on the thread pool. They will execute
     * in parallel until their work items in the strategy manager run out, upon which the fixed-size
     * thread pool will shut down. As long as all went well downloading data, the status of this
     * operation will still be {@code DataSyncServiceFields.SYNC_RESULT_SUCCESSFUL}. Otherwise in
     * case of failure it will be set to an appropriate failure code.
     *
     * @throws StrategyCreationException
     *             if the download strategy could not be created.
     */
    private void entitiesDownload(final GenieEntity[] entitiesToUpdate, final String localVersion,
        final Long namespaceId) throws StrategyCreationException {
        // The strategy manager can be used now.
        mStrategyManager.createStrategy(entitiesToUpdate, localVersion, namespaceId);

        // Exactly NTHREDS downloaders are started even if the queue holds fewer items; extra ones
        // find an empty queue and exit at once.
        final ExecutorService executor = Executors.newFixedThreadPool(NTHREDS);

        // Create Runnables
        for (int ii = 0; ii < NTHREDS; ii++) {
            // All runnables share the same strategy manager, whose synchronized getNextWorkItem
            // hands each page to exactly one thread.
            executor.execute(new EntityDownloader(mStrategyManager, localVersion));
        }

        // Accept no further tasks
        executor.shutdown();
        // Finally, wait for all threads to terminate
        while (!executor.isTerminated()) {
            // Control flow:
            // * If one thread fails, it sets mStatus to a failure code.
            // * Sibling threads are then told to shut down, which happens in here.
            // * Siblings should terminate as soon as the current download finishes.
            if (this.getStatus() != DataSyncServiceFields.SYNC_RESULT_SUCCESSFUL) {
                // May be called on every loop pass after a failure; shutdownNow only interrupts
                // workers, and a page already in progress still runs to completion.
                executor.shutdownNow();
            }

            try {
                // Polls once a second, so the method returns up to a second after the last worker
                // ends; the interrupt is swallowed to keep waiting until all threads stop.
                Thread.sleep(1000);
            }
            catch (final InterruptedException e) {
                // Do nothing
            }
        }
    }

    /**
     * Loops through the files in the working folder and persists the JSON data in the folder to
     * the local SQLite datastore. Returns success if everything went well, or an error code if
     * something went wrong.
     */
    private int entitiesPersist(final GenieEntity[] entitiesToInitialise, final String dataversion,
        final Long namespaceId) {
        //Go through the directory and get all of the files
        final File[] files = mFileHandler.listFiles(mBaseDir);

        // Gson streams one array element at a time, so a large page file is never loaded into
        // memory whole.
        final Gson gson = new Gson();
        String entityName = null;
        File file;
        String filePath = null;
        JsonReader reader = null;
        String[] nameAr;
        int result = DataSyncServiceFields.SYNC_RESULT_SUCCESSFUL;

        try {
            // Sorting groups each entity's files together, so COMMIT is notified once per entity
            // rather than once per file.
            sortFileArray(files);
            String lastEntity = null;
            // files is not null-checked; if listFiles returns null the resulting
            // NullPointerException is caught below and reported as a storing error.
            for (int j = 0; j < files.length; j++) {
                file = files[j];
                if (file.isDirectory()) {
                    continue;
                }
                else if (file.getName().endsWith(".json")) {
                    nameAr = file.getName().split("_");
                    // Only names with exactly one underscore are processed, e.g. "Entity_0.json";
                    // an entity name containing '_' gives three parts and its file is skipped
                    // silently.
                    if (nameAr.length == 2) {
                        entityName = nameAr[0];

                        // Notify the update view of the entity for which data is being
                        // persisted.
                        if (lastEntity == null) {
                            lastEntity = entityName;
                            notifyEntityAction(Action.COMMIT, entityName);
                        }
                        else if (!lastEntity.equals(entityName)) {
                            lastEntity = entityName;
                            notifyEntityAction(Action.COMMIT, entityName);
                        }
                        filePath = file.getAbsolutePath();

                        CommonLog.debug("^ DSS: Parsing file  : " + filePath + " for " + entityName);
                        reader = mFileHandler.readFileAsJson(file);
                        // Each file must hold a single top-level JSON array; any other shape
                        // throws and aborts the whole persist step.
                        reader.beginArray();
                        while (reader.hasNext()) {
                            final JsonElement ele = gson.fromJson(reader, JsonElement.class);
                            final IJsonObject jsonObject = mJsonManager.createJsonObject(ele
                                .toString());

                            final EGEntity entityInstance;
                            entityInstance = mEntityFactory.createSyncableInstance(
                                GenieEntity.fromString(entityName), jsonObject);
                            if (entityInstance == null) {
                                CommonLog.err("^ DSS: Factory failed to create instance of '"
                                    + entityName + "'. Did you forget to add it in?");
                                CommonLog.err("^ DSS: Check either the model files or "
                                    + EGEntityFactory.class.getName());
                                // Thrown inside the try, so it is caught by the generic handler
                                // and turned into SYNC_RESULT_ERROR_STORING instead of
                                // propagating.
                                throw new IllegalStateException(
                                    "Factory failed to create instance of '" + entityName
                                        + "'. Did you forget to add it in?");
                            }

                            // With no database the records are parsed but never stored, and the
                            // file is still deleted.
                            if (mDb != null) {
                                entityInstance.doSQLiteUpdates(mDb, dataversion, namespaceId);
                            }
                        }
                        reader.endArray();
                        StreamUtils.close(reader);

                        // The file is deleted only after it was fully persisted; on failure the
                        // remaining files stay until clearFolder runs.
                        file.delete();
                    }
                }
            }

        }
        catch (final IOException e) {
            CommonLog.err("^ DSS: persistEntities() for '" + entityName + "' IOException: "
                + e.getMessage());
            CommonLog.err("^ DSS: The Source was " + filePath);
            // The first failure ends the whole loop; entities already written stay in the database
            // while later ones are missing.
            result = DataSyncServiceFields.SYNC_RESULT_ERROR_STORING;
            e.printStackTrace();
        }
        catch (final JsonSyntaxException e) {
            CommonLog.err("^ DSS: persistEntities() for '" + entityName
                + "' JsonSyntaxException: " + e.getMessage());
            CommonLog.err("^ DSS: The Source was " + filePath);
            result = DataSyncServiceFields.SYNC_RESULT_ERROR_STORING;
        }
        catch (final Exception e) {
            CommonLog.err("^ DSS: persistEntities() for '" + entityName + "' JSONException: "
                + e.getMessage());
            CommonLog.err("^ DSS: The Source was " + filePath);
            result = DataSyncServiceFields.SYNC_RESULT_ERROR_STORING;
            e.printStackTrace();
        }
        finally {
            // Also closes the reader left open by an exception; the reader of a completed file is
            // closed a second time here.
            StreamUtils.close(reader);
        }

        return result;
    }

    /**
     * Locks the same monitor as setStatus, so a read never sees a status between its check and its
     * write.
     */
    private int getStatus() {
        synchronized (mStatus) {
            return mStatus.get();
        }
    }

    /**
     * Returns whether or not an initialisation or refresh was run as multi event.
     */
    public boolean isMultiEventSelect() {
        return mIsMultiEventSelect;
    }

    /**
     * Returns whether or not the user should be notified of any errors that have occurred.
     */
    private boolean shouldReportErrors() {
        // When this is false, failed downloads count as success and the sync goes on with whatever
        // pages were saved.
        return mIsMultiEventSelect || mForceReportErrors;
    }

    /**
     * Has a side effect: every call while cancelled notifies the handler, so each worker that
     * checks may send its own notification.
     */
    private boolean hasUserCancelled() {
        boolean cancelled = false;

        if (mUserCancelled) {
            this.mNotificationHandler.notifyCancelled(mIsMultiEventSelect);
            cancelled = true;
        }
        return cancelled;
    }

    /**
     * <p>
     * Performs the whole sequence of steps needed in order to initialise or refresh a local
     * database for a particular namespace. This will carry out the following tasks:
     * </p>
     * <ol>
     * <li>Delete the provided base directory <code>baseDir</code>, including any files and
     * subdirectories inside.</li>
     * <li>Download a set of entities from the server, in JSON format, notifying the notification
     * handler as each entity starts downloading.</li>
     * <li>Delete the existing records of those entities from the local database.</li>
     * <li>Persist the downloaded JSON data to the local database.</li>
     * <li>Delete the base directory used for downloading JSON data at the end of this method's
     * operation.</li>
     * </ol>
     *
     * @param namespaceId
     *            ID of the namespace for which data initialisation should occur.
     * @param entitiesToInit
     *            All entities that should be included in the initialisation process.
     * @param localVersion
     *            The data version to download and store.
     * @param asMultiEvent
     *            Indicates whether the initialisation should be run as a multi event task.
     * @param forceReportErrors
     *            Whether download errors should be reported even when not running as multi event.
     * @param progressMax
     *            The maximum progress value for this entire process. Progress is set to half of
     *            it once downloading has finished.
     * @param datafolder
     *            {@code File} pointing to the directory where JSON files should be downloaded.
     * @return {@link DataSyncServiceFields#SYNC_RESULT_SUCCESSFUL} if successful, or an error code.
     * @throws StrategyCreationException
     *             if the download strategy could not be created.
     */
    public int initialiseDatabase(final Long namespaceId,
        final GenieEntity[] entitiesToInit,
        final String localVersion,
        final boolean asMultiEvent,
        final boolean forceReportErrors,
        final int progressMax,
        final File datafolder) throws StrategyCreationException {
        // Returns SYNC_RESULT_SUCCESSFUL only when every download succeeded and persisting
        // succeeded as well.
        int finalResult = DataSyncServiceFields.SYNC_RESULT_SUCCESSFUL;

        mIsMultiEventSelect = asMultiEvent;
        mForceReportErrors = forceReportErrors;
        mProgressMax = progressMax;
        // Every run must point at a working folder, because clearFolder deletes mBaseDir wholesale
        // at start and end.
        mBaseDir = datafolder;

        // Clear out the folder in case there are files from any interrupted syncs.
        clearFolder();

        // Download the entities to the working directory.
        entitiesDownload(entitiesToInit, localVersion, namespaceId);

        // Marks half-way once downloading ends, e.g. progressMax 100 gives 50, overwriting the
        // per-entity increments made while downloading.
        mProgress.set(mProgressMax / 2);

        // Commit data changes if everything was OK so far.
        final int statusDownloading = this.getStatus();
        // mStatus is never reset to successful, so a second run on the same instance after a
        // failure skips straight to this branch.
        if (statusDownloading != DataSyncServiceFields.SYNC_RESULT_SUCCESSFUL) {
            finalResult = statusDownloading;
        }
        else {
            // Delete existing records in device data store.
            entitiesDelete(entitiesToInit);

            // Persist JSON data to SQLite.
            finalResult = entitiesPersist(entitiesToInit, localVersion, namespaceId);
        }

        // Clean up download folder.
        clearFolder();

        return finalResult;
    }

    /**
     * Reports the current progress and then advances it by one, so callers see the value from
     * before this step.
     */
    private void notifyEntityAction(final Action action, final String entity) {
        // Called from several worker threads at once; only the progress counter itself is atomic.
        this.mNotificationHandler.notifyEntityAction(action, entity, mProgress.get(), mProgressMax);
        mProgress.addAndGet(1);
    }

    /**
     * <p>
     * Changes the status of this operation if necessary. Rules for status change are as follows:
     * </p>
     * <ol>
     * <li>
     * <code>status</code> is {@code SYNC_RESULT_SUCCESSFUL}: this method should never alter
     * <code>mStatus</code>, because it's not telling us anything new.</li>
     * <li>
     * <code>status</code> is that of any error code: set <code>mStatus</code> if it has not been set
     * to a different error code, then do nothing from here on.</li>
     * </ol>
     * <p>
     * So an error code is only set once.
     * </p>
     * <p>
     * Multiple threads will try to set the status if one thread's download fails. We just want the
     * first error to be reported, so threads must make a concurrent-exclusive check on
     * <code>mStatus</code> before attempting to write to it.
     * </p>
     *
     * @param status
     *            A status code that indicates what happened in the previous operation.
     */
    private void setStatus(final int status) {
        // The check and the write must happen under the same lock, or two failing threads could
        // both see success and the later error would overwrite the first.
        synchronized (mStatus) {
            // Don't change state if new state doesn't indicate an error.
            // Also don't change existing state if it is different from 'successful', in order to
            // get just the first error encountered.
            if ((status != DataSyncServiceFields.SYNC_RESULT_SUCCESSFUL)
                && (mStatus.get() == DataSyncServiceFields.SYNC_RESULT_SUCCESSFUL)) {
                mStatus.set(status);
            }
        }
    }

    /*
     * Sorts the downloaded file list alphabetically by absolute path, so that the files of each
     * entity are grouped together and their pages are processed in order.
     */
    private static void sortFileArray(final File[] files) {
        sortFilesAlpahabetically(files);
    }

    /**
     * Absolute paths share the same folder, so in effect this orders files by name; page numbers
     * compare as text, e.g. "_10" sorts before "_2".
     */
    private static void sortFilesAlpahabetically(final File[] files) {
        final Comparator<File> comp = new Comparator<File>() {
            @Override
            public int compare(final File f1, final File f2) {
                return f1.getAbsolutePath().compareTo(f2.getAbsolutePath());
            }
        };
        Arrays.sort(files, comp);
    }

    /**
     * Responsible for downloading all entity pages specified in a work queue from a strategy
     * manager.
     */
    private class EntityDownloader implements Runnable {

        /**
         * Shadows the outer field of the same name; both point at the same injected manager.
         */
        private DataInitialisationStrategyManager mStrategyManager;

        private String mDataVersion;

        /**
         * Creates a new downloader work item executor.
         *
         * @param manager
         *            The strategy manager from which work items should be retrieved one at a time
         *            once execution is under way.
         * @param dataVersion
         *            The data version to download.
         */
        public EntityDownloader(final DataInitialisationStrategyManager manager,
            final String dataVersion) {
            mStrategyManager = manager;
            mDataVersion = dataVersion;
        }

        /**
         * Repeatedly gets work items and processes them, until there are none left or processing
         * one of them did not succeed.
         */
        @Override
        public void run() {

            // Run as long as there are work items available or an error occurred and
            // processWorkItem explicitly ended this loop.
            DataInitialisationStrategyItem workItem = mStrategyManager.getNextWorkItem();
            // Stops on the first non-success result without returning the item to the queue, so
            // remaining pages are never downloaded.
            while (workItem != null) {
                final int currentStatus = processWorkItem(workItem);
                if (currentStatus != DataSyncServiceFields.SYNC_RESULT_SUCCESSFUL) {
                    CommonLog.err("^ DSS: Error " + currentStatus + " while downloading "
                        + workItem.getEntity().getEntityName());
                    // Only the first error code is kept; the polling loop in entitiesDownload then
                    // stops the remaining workers.
                    DataInitialisationOperation.this.setStatus(currentStatus);

                    // Exit - other downloaders will shut down based on the status no longer
                    // being successful.
                    break;
                }

                // Get another piece of work.
                workItem = mStrategyManager.getNextWorkItem();
            }
        }

        /**
         * Convenience method that tells the network persister what data to download, and potential
         * errors are checked and translated into error codes that are then returned.
         * This method checks whether the user has cancelled or not.
         *
         * @param workItem
         *            A work item that describes from where data should be downloaded.
         * @return
         *         {@code DataSyncServiceFields.SYNC_RESULT_SUCCESSFUL} in case everything was OK,
         *         {@code SYNC_RESULT_ERROR_NETWORK} if errors should be reported and the download
         *         was not successful. Otherwise {@code SYNC_RESULT_ABORTED} if the user has
         *         cancelled.
         */
        private int processWorkItem(final DataInitialisationStrategyItem workItem) {
            // The download runs before the cancel check, so a cancelled sync still fetches one
            // more page per thread.
            final NetworkResult result = DataInitialisationOperation.this.mNetworkPersister
                .downloadEntitySetToFile(workItem.getEntity(), mDataVersion, true, mBaseDir,
                    workItem.getOffset(), workItem.getSize(), workItem.getTotalAvailable());

            // If this is the first item of its entity, notify waiting dialogues that we're
            // starting to download that entity.
            if (workItem.isStartingNewEntity()) {
                // Notified after the download returns, so DOWNLOAD for an entity can appear after
                // pages of other entities on other threads.
                DataInitialisationOperation.this.notifyEntityAction(Action.DOWNLOAD, workItem
                    .getEntity().getEntityName());
            }

            // Detect errors.
            int currentStatus;
            // Network failure is checked before cancellation, so a failed page reports a network
            // error even if the user also cancelled.
            if (DataInitialisationOperation.this.shouldReportErrors() && !result.isSuccesful()) {
                currentStatus = DataSyncServiceFields.SYNC_RESULT_ERROR_NETWORK;
            }
            else if (DataInitialisationOperation.this.hasUserCancelled()) {
                currentStatus = DataSyncServiceFields.SYNC_RESULT_ABORTED;
            }
            else {
                currentStatus = DataSyncServiceFields.SYNC_RESULT_SUCCESSFUL;
            }

            // Return result - that needs to be non-success if we're to stop.
            return currentStatus;
        }

    }
}
