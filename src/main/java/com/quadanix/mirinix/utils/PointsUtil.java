/*
 * Finds the point of a polyline nearest to a given location, treating coordinates as plain x/y
 * values. The LatLng overload returns at once when a vertex equals the point. Otherwise it
 * converts to DPoint, with latitude as x and longitude as y, and delegates to the DPoint overload.
 * That overload scans each segment with pointToSegDist and keeps the nearest projection. The
 * result pairs an index with the nearest point, or is null when there are fewer than two points.
 */
package com.quadanix.mirinix.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PointsUtil {
	public static class DPoint {
		public double x;
		public double y;

		public DPoint() {

		}
		
		public DPoint(double x, double y) {

			this.x = x;
			this.y = y;
		}
	}

	/**
	 * Index meaning: a matching vertex returns its own index, while a projection returns the index
	 * of the start vertex of its segment.
	 */
	public static Pair<Integer, LatLng> calShortestDistancePoint(
			List<LatLng> points, LatLng p) {
		List<DPoint> dPoints = new ArrayList<DPoint>();
		int flag = 0;
		for (LatLng ll : points) {
			dPoints.add(new DPoint(ll.latitude,ll.longitude));
			// Returns as soon as a vertex equals p, before the remaining points are converted.
			if (ll.equals(p)) {
				return new Pair<Integer, LatLng>(flag, p);
			} else {
				flag++;
			}
		}
		DPoint pp = new DPoint(p.latitude, p.longitude);
		Pair<Integer, DPoint> pair = calShortestDistancePoint(dPoints, pp);
		Pair<Integer, LatLng> result = null;
		if (pair != null) {
			result = new Pair<Integer, LatLng>(pair.first, new LatLng(
					pair.second.x, pair.second.y));
		}
		return result;
	}

	public static Pair<Integer, DPoint> calShortestDistancePoint(
			List<DPoint> points, DPoint p) {
		Pair<Integer, DPoint> out = null;
		int nCount = points.size();
		if (nCount < 2) {
			return out;
		}
		double dist = 0.0;
		DPoint pA = null, pB = null;
		for (int i = 0; i < points.size() - 1; i++) {
			if (i == 0) {
				pA = points.get(i);
				if (pA.equals(p)) {
					out = new Pair<Integer, PointsUtil.DPoint>(i, p);
					return out;
				}
			} else {
				pA = pB;
			}
			pB = points.get(i + 1);
			if (pB.equals(p)) {
				out = new Pair<Integer, PointsUtil.DPoint>((i + 1), p);
				return out;
			}
			Pair<Double, DPoint> temp = pointToSegDist(p.x, p.y, pA.x, pA.y,
					pB.x, pB.y);
			// The first segment seeds the best result; later segments replace it only when
			// strictly closer, so a tie keeps the earlier segment.
			if (out == null) {
				out = new Pair<Integer, PointsUtil.DPoint>(i, temp.second);
				dist = temp.first;
			} else if (dist > temp.first) {
				out = new Pair<Integer, PointsUtil.DPoint>(i, temp.second);
				dist = temp.first;
			}

		}

		return out;
	}

	// The function calculates the distance from the point (x, y) to the line segment
	// (x1, y1)-(x2, y2) and returns it together with the nearest point on the segment.
	private static Pair<Double, DPoint> pointToSegDist(double x, double y,
			double x1, double y1, double x2, double y2) {
		// Dot product of AB and AP, which tells where the perpendicular foot falls along the
		// segment.
		double cross = (x2 - x1) * (x - x1) + (y2 - y1) * (y - y1);
		// A foot at or before A, which includes a zero-length segment where the product is 0,
		// makes A the nearest point and avoids dividing by a zero d2.
		if (cross <= 0) {
			return new Pair<Double, DPoint>(Math.sqrt((x - x1)
					* (x - x1) + (y - y1) * (y - y1)), new DPoint(x1, y1));
		}

		double d2 = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
		// A foot at or beyond B makes B the nearest point.
		if (cross >= d2) {
			return new Pair<Double, DPoint>(Math.sqrt((x - x2)
					* (x - x2) + (y - y2) * (y - y2)), new DPoint(x2, y2));
		}

		// Example: A(0,0), B(2,0) and P(1,1) give cross 2, d2 4, r 0.5, foot (1,0) and distance 1.
		double r = cross / d2;
		double px = x1 + (x2 - x1) * r;
		double py = y1 + (y2 - y1) * r;
		double dis = Math.sqrt((x - px) * (x - px) + (py - y) * (py - y));
		return new Pair<Double, DPoint>(dis, new DPoint(px, py));
	}
}
