/*
 * Supplies the user, feedback and config repositories and the upload client from one access point.
 */
package app.user.repository;

import app.share.upload.UploadClient;

public interface RepositoryProvider {

  FeedbackRepository getFeedbackRepository();

  UserRepository getUserRepository();

  UploadClient getUploader();

  ConfigRepository getConfigRepository();
}
