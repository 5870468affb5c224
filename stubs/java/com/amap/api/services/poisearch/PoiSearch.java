// Stand-in for the AMap place search: answers from stubs/data/city.json. A place matches a keyword
// when its name or kind contains it; "a|b" matches either. With a bound only places within its
// radius are found, nearest first.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.CityData;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Ignores the Query's category and the SearchBound's distanceSort flag. In AMap, the category
 * narrows the search by place type and the flag chooses whether results are sorted by distance.
 * Every result here carries code 0.
 */
public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String query;
        final String city;
        int pageSize = 20;
        int pageNum;

        public Query(String query, String category, String city) {
            this.query = query;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }

        public String getCity() {
            return city;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        List<PoiItem> matched = new ArrayList<>();
        if (CityData.inCity(query.city) || bound != null) {
            for (PoiItem p : CityData.POIS) {
                for (String k : (query.query == null ? "" : query.query).split("\\|")) {
                    if (!k.trim().isEmpty() && (p.getTitle().contains(k.trim()) || p.getTypeDes().contains(k.trim()))) {
                        matched.add(p);
                        break;
                    }
                }
            }
        }
        if (bound != null) {
            matched = CityData.near(bound.center, bound.radius, matched);
        }
        final PoiResult result = new PoiResult(new ArrayList<>(CityData.page(matched, query.pageNum, query.pageSize)),
                CityData.pageCount(matched.size(), query.pageSize), query);
        final OnPoiSearchListener l = listener;
        CityData.deliver(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onPoiSearched(result, 0);
            }
        });
    }
}
