/*
 * Converts a WGS-84 point to GCJ-02 with the usual polynomial-and-sine offset formula. A point
 * outside a rough bounding box is returned as given. Otherwise two helper polynomials give raw
 * offsets, which are scaled into degrees with the ellipsoid's radii of curvature at that latitude
 * and added to the input.
 */
package com.dravevel.jingguan.utils;

/**
 * 功能：坐标转换，把GPS的WGS-84坐标转成地图使用的GCJ-02坐标（国外的坐标不变）
 */
public class MapUtils {
    /** 克拉索夫斯基椭球的长半轴 */
    private static final double A = 6378245.0;
    /** 克拉索夫斯基椭球的第一偏心率平方 */
    private static final double EE = 0.00669342162296594323;

    /**
     * @return {纬度, 经度}
     */
    public static double[] transLatLngToGD(double lat, double lng) {
        // The box is checked before any math, so a longitude of 72.0 (below 72.004) comes back
        // unchanged.
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lng};
        }
        // Both helpers take the same shifted coordinates, x = lng - 105 and y = lat - 35; note the
        // argument order: longitude first.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        // magic is 1 - e² sin²(lat), which is the term in the ellipsoid's radius of curvature
        // formulas.
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // A(1-EE)/(magic·sqrtMagic) is the meridian radius of curvature; dividing by it times
        // π/180 turns the offset into degrees of latitude.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        // A/sqrtMagic·cos(lat) is the radius of the parallel at this latitude, which turns the
        // offset into degrees of longitude.
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    /**
     * Gives the raw latitude offset as a polynomial in the shifted x and y plus three sine terms,
     * each scaled by 2/3.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Gives the raw longitude offset; its sine terms depend on x only, unlike the latitude
     * version.
     */
    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
