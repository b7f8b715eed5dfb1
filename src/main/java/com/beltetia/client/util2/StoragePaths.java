package com.beltetia.client.util2;

import com.solnorix.picture.PictureHelper;

import java.io.File;

/**
 * 存储路径: files the app keeps in its folder on external storage.
 */
public final class StoragePaths {

    /**
     * Location points collected while offline, sent later in one batch by the cache sync.
     */
    public static final String locationFile = PictureHelper.CACHE_FOLDER + File.separator + "location_cache.txt";

    /**
     * Avatar of a user: format with the user id (long).
     */
    public static final String avatarPathFormat = PictureHelper.CACHE_FOLDER + File.separator + "avatar_%d.png";

    /**
     * Photo taken or picked for a new avatar, before it is cropped: format with the user id (long).
     */
    public static final String tempAvatarPathFormat = PictureHelper.CACHE_FOLDER + File.separator + "avatar_%d_temp.jpg";

    private StoragePaths() {
    }
}
