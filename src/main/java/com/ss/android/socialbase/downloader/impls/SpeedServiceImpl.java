package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.SpeedService;

/** The default speed service slot of DownloadComponentManager; nothing asks it for anything yet. */
public class SpeedServiceImpl implements SpeedService {
}
