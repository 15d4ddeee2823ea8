package com.dalravex.assistance.commom.widget.recyclerviewindicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向分页网格的数据排列
 */
public class GridPagerUtils {

    /**
     * A horizontal GridLayoutManager with row spans fills each column top to bottom. This reorders
     * the data so that each page of row × column cells reads left to right, top to bottom, and
     * pads the last page with null (an empty cell).
     */
    public static <T> List<T> transformAndFillEmptyData(List<T> data, int row, int column) {
        int pageSize = row * column;
        int pages = (data.size() + pageSize - 1) / pageSize;
        List<T> result = new ArrayList<>();
        for (int i = 0; i < pages * pageSize; i++) {
            int page = i / pageSize;
            int cell = i % pageSize;
            // cell i of the layout is column cell / row, row cell % row of its page
            int source = page * pageSize + (cell % row) * column + cell / row;
            result.add(source < data.size() ? data.get(source) : null);
        }
        return result;
    }
}
