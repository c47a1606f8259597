package com.talvetor.server.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The detail of one prescription.
 */
public class PrescriptionInfoEntity implements Serializable {

    private static final long serialVersionUID = -5850004932020109374L;

    /**
     * 药品
     */
    public ArrayList<Drug> drugs;

    /**
     * One drug of the prescription; the price is in fen (分).
     */
    public static class Drug implements Serializable {

        /**
         * The price is per unit in fen. A line costs quantity × price, e.g. 3 × 1250 = 3750 fen,
         * shown as 37.50 yuan. Using int fen avoids floating-point rounding.
         */
        private static final long serialVersionUID = 4710385102694315221L;

        /**
         * 药品名称
         */
        public String name;

        /**
         * 规格
         */
        public String spec;

        /**
         * 用法
         */
        public String usage;

        /**
         * 数量
         */
        public int quantity;

        /**
         * 单价（分）
         */
        public int price;
    }
}
