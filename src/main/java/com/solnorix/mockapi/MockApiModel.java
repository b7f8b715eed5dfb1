package com.solnorix.mockapi;

/**
 * One API of the mock config: its path, the mock host and whether the mock host is in use.
 */
public class MockApiModel {
    public String mockApiPath;
    public String mockApiHost;
    public boolean apiIsSelected;
}
