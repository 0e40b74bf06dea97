/*
 * Predicate that decides whether a download task's info is accepted.
 */
package app.download.aidl;

public interface DownloadFilter {

    boolean accept(DownloadTaskInfo info);

}
