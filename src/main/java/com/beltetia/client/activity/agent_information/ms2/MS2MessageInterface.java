/*
 * Read-only, serializable view of an information record, implemented by MS2Message, so callers can
 * display a record without depending on its fields.
 */
package com.beltetia.client.activity.agent_information.ms2;

import java.io.Serializable;

public interface MS2MessageInterface extends Serializable {
    long getId();

    int getDomainId();

    String getFrom();

    String getTo();

    long getFromId();

    String getToIds();

    String getContent();

    int getState();

    String getCargoTypeName();

    String getVehicleLengthName();

    String getLoad();

    boolean isMustWallet();

    long getCreateTime();

    int getSendCount();

    String getAttachmentFolderUrl();

    String getHighwayDistance();

    String getGeneralDistance();

    long getUserId();

    String getUserDisplayName();

    int getIdx();

    String getCompanyName();

    String getDoorPlateNumber();

    String getVehicleTypeName();
}
