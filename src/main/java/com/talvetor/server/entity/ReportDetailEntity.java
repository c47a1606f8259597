package com.talvetor.server.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One group of a check report: a title and its rows.
 */
public class ReportDetailEntity implements Serializable {

    private static final long serialVersionUID = 5612702439721490998L;

    /**
     * 分组标题
     */
    public String title;

    /**
     * 分组中的各行
     */
    public ArrayList<Row> rows;

    /**
     * One row: item name, value, and flags the list shows as marks: "arrows_1" rising, "arrows_0"
     * falling, "key_1" positive, "key_0" negative.
     */
    public static class Row implements Serializable {

        /**
         * Flags should hold one of the mark strings above. Any other value, or null, matches none
         * of them.
         */
        private static final long serialVersionUID = -5515462976074006814L;

        /**
         * 项目名称
         */
        public String name;

        /**
         * 项目值
         */
        public String value;

        /**
         * 标记
         */
        public String flags;
    }
}
