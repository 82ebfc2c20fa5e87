/*
 * Holds one parsed update offer: the install mode, the APK and image URLs, the package name and
 * the version code. equals and hashCode cover the same five fields, so two offers parsed from
 * identical data compare equal. ApkDownloadManager relies on this to ignore a repeated download
 * request.
 */
package app.update.model;

public class UpdateInfo {
  public int mode = 2; // 默认强制更新
  public String downloadUrl;
  public String imageUrl;
  public String packageName;
  public int versionCode;

  /**
   * Only mode 2 counts as forced, and 2 is also the default, so an instance whose mode was never
   * set reports forced.
   */
  public boolean isForced() {
    return 2 == mode;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || UpdateInfo.class != o.getClass()) {
      return false;
    }

    UpdateInfo that = (UpdateInfo) o;

    if (mode != that.mode) {
      return false;
    }

    if (versionCode != that.versionCode) {
      return false;
    }

    if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null) {
      return false;
    }

    if (packageName != null ? !packageName.equals(that.packageName) : that.packageName != null) {
      return false;
    }

    return downloadUrl != null ? downloadUrl.equals(that.downloadUrl) : that.downloadUrl == null;
  }

  @Override
  public int hashCode() {
    int result = mode;
    result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
    result = 31 * result + (packageName != null ? packageName.hashCode() : 0);
    result = 31 * result + (downloadUrl != null ? downloadUrl.hashCode() : 0);
    result = 31 * result + versionCode;

    return result;
  }
}
