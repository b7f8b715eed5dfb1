// Stand-in for AMap's map renderer (com.amap.api.maps.UiSettings).
package com.amap.api.maps;

public class UiSettings {
}
