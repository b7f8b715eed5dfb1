/*
 * Named business-line constants of type HostProvider.HostType. Each is built from a string spelled
 * exactly like its field name. The fields are static final and created once when the class
 * initialises, so every reference to a constant points to the same instance.
 */
package com.beltetia.client.host;

import com.solnorix.proxy.host.HostProvider.HostType;

public class BusinessLine {

    /**
     * The label is case-sensitive uppercase text equal to the field name. A new entry follows the
     * same pattern.
     */
    public static final HostType PARKING = new HostType("PARKING");

    public static final HostType USED_CAR = new HostType("USED_CAR");

    public static final HostType CRM = new HostType("CRM");

    public static final HostType CPM = new HostType("CPM");

    public static final HostType OA = new HostType("OA");

    public static final HostType TBASE = new HostType("TBASE");

    /**
     * MS and MS2 are separate instances with different labels.
     */
    public static final HostType MS = new HostType("MS");

    public static final HostType RCP = new HostType("RCP");

    public static final HostType BLANK_NOTE = new HostType("BLANK_NOTE");

    public static final HostType FIS = new HostType("FIS");

    public static final HostType LPS = new HostType("LPS");

    public static final HostType NEW_TRUCK = new HostType("NEW_TRUCK");

    public static final HostType LOC = new HostType("LOC");

    public static final HostType EBS = new HostType("EBS");

    public static final HostType TICKET = new HostType("TICKET");

    public static final HostType TRUCK = new HostType("TRUCK");

    public static final HostType AMS = new HostType("AMS");

    public static final HostType EAS = new HostType("EAS");

    public static final HostType VOIP = new HostType("VOIP");

    public static final HostType TRAFFIC_RECORD = new HostType("TRAFFIC_RECORD");

    public static final HostType ETAS = new HostType("ETAS");

    public static final HostType DOP = new HostType("DOP");

    public static final HostType MCS = new HostType("MCS");

    public static final HostType WS = new HostType("WS");

    public static final HostType KCJR = new HostType("KCJR");

    public static final HostType UC = new HostType("UC");

    public static final HostType MOS = new HostType("MOS");

    public static final HostType AFF = new HostType("AFF");

    public static final HostType COP = new HostType("COP");

    public static final HostType WMS = new HostType("WMS");

    public static final HostType ETCC = new HostType("ETCC");

    /**
     * Written "final static", which means the same as the "static final" used by the other fields.
     */
    public final static HostType MS2 = new HostType("MS2");

    public static final HostType ACTIVITY = new HostType("ACTIVITY");

    public static final HostType OCTOPUS = new HostType("OCTOPUS");

    public static final HostType OPT = new HostType("OPT");

    public static final HostType ENTCRM = new HostType("ENTCRM");

    public static final HostType ENT = new HostType("ENT");

    public static final HostType PLUTUS = new HostType("PLUTUS");

    public static final HostType ULINK = new HostType("ULINK");

    /**
     * Multi-word labels use underscores, matching their field names, as with PUSH_DEVICE and
     * WORKSP_API.
     */
    public static final HostType PUSH_DEVICE = new HostType("PUSH_DEVICE");

    public static final HostType WORKSP_API = new HostType("WORKSP_API");

    /**
     * Like every other field here, HERMES is public, so any class can read it directly as
     * BusinessLine.HERMES.
     */
    public static final HostType HERMES = new HostType("HERMES");
}
