// Stand-in for the plate recognition engine's com.kernal.plateid.PlateRecognitionParameter.
package com.kernal.plateid;

public class PlateRecognitionParameter {

    public int width;
    public int height;
    public String devCode;
    public byte[] picByte;
    public final PlateCfgParameter plateIDCfg = new PlateCfgParameter();

    public static class PlateCfgParameter {
        public int scale;
        public int bRotate;
        public int left;
        public int top;
        public int right;
        public int bottom;
    }
}
