package com.talvetor.server.entity;

import java.io.Serializable;
import java.util.List;

/**
 * What an order for one shift needs: the time sections, visit types (each with the entries the
 * patient fills in), pay channels, and who may book (age range, sex limit, escort). Screens pass it
 * in intents and saved state.
 */
public class OrderInfo implements Serializable {

    /**
     * Screens keep this in intents and saved state, so changing the value breaks restoring
     * instances saved earlier.
     */
    private static final long serialVersionUID = -7512881455731568824L;

    /**
     * 预约配置id
     */
    private String orderConfigId;

    /**
     * 最小年龄（含）
     */
    private int minAge;

    /**
     * 最大年龄（含）
     */
    private int maxAge;

    /**
     * 性别限制：1男，2女，3不限
     */
    private int sexLimit;

    /**
     * 是否需要陪同人
     */
    private boolean escortRequired;

    /**
     * 时间段
     */
    private List<TimeSection> timeSections;

    /**
     * 就诊方式
     */
    private List<RequiredConfig> requiredConfigs;

    /**
     * 支付方式
     */
    private List<PlayChannel> payChannels;

    public String getOrderConfigId() {
        return orderConfigId;
    }

    public void setOrderConfigId(String orderConfigId) {
        this.orderConfigId = orderConfigId;
    }

    /**
     * The bounds are inclusive: with min 18 and max 60, ages 18 and 60 qualify and 61 does not.
     * Nothing here checks that min is at most max.
     */
    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    /**
     * Codes 1 and 2 match Gender values, and 3 means any sex. Gender.fromCode(3) is null, so test
     * for 3 before mapping. A female patient (2) passes limits 2 and 3 and fails limit 1.
     */
    public int getSexLimit() {
        return sexLimit;
    }

    public void setSexLimit(int sexLimit) {
        this.sexLimit = sexLimit;
    }

    public boolean isEscortRequired() {
        return escortRequired;
    }

    public void setEscortRequired(boolean escortRequired) {
        this.escortRequired = escortRequired;
    }

    /**
     * Each list is null until its setter is called. Callers must check before iterating.
     */
    public List<TimeSection> getTimeSections() {
        return timeSections;
    }

    public void setTimeSections(List<TimeSection> timeSections) {
        this.timeSections = timeSections;
    }

    public List<RequiredConfig> getRequiredConfigs() {
        return requiredConfigs;
    }

    public void setRequiredConfigs(List<RequiredConfig> requiredConfigs) {
        this.requiredConfigs = requiredConfigs;
    }

    public List<PlayChannel> getPayChannels() {
        return payChannels;
    }

    public void setPayChannels(List<PlayChannel> payChannels) {
        this.payChannels = payChannels;
    }

    /**
     * A time section of the shift that can be booked.
     */
    public static class TimeSection implements Serializable {

        private static final long serialVersionUID = 2588061700430584894L;

        /**
         * 时间段编码
         */
        private String code;

        /**
         * 时间段名称
         */
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * A pay channel the order can be paid through.
     */
    public static class PlayChannel implements Serializable {

        private static final long serialVersionUID = -1895657600008665817L;

        /**
         * 支付方式编码
         */
        private String code;

        /**
         * 支付方式名称
         */
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * A visit type (就诊方式, e.g. first or return visit) with the entries the patient fills
     * in for it. A single visit type has a numeric code: 0 for a first visit.
     */
    public static class RequiredConfig implements Serializable {

        private static final long serialVersionUID = 4586556657912869353L;

        /**
         * 就诊方式编码
         */
        private String code;

        /**
         * 就诊方式名称
         */
        private String name;

        /**
         * 是否默认选中
         */
        private boolean isDefault;

        /**
         * 需填写的项
         */
        private List<RequiredEntry> entries;

        /**
         * Held as a String even where the code is numeric, so compare it as text, e.g. "0" for a
         * first visit.
         */
        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Nothing here enforces exactly one default per order. Several configs, or none, may carry
         * the flag.
         */
        public boolean isDefault() {
            return isDefault;
        }

        /**
         * Named setIsDefault while the getter is isDefault, so bean tools see two properties,
         * "default" and "isDefault", not one.
         */
        public void setIsDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }

        public List<RequiredEntry> getEntries() {
            return entries;
        }

        public void setEntries(List<RequiredEntry> entries) {
            this.entries = entries;
        }
    }

    /**
     * An entry of a visit type: form type 0 is a text field (e.g. a card number checked by regex),
     * form type 2 a picker among options.
     */
    public static class RequiredEntry implements Serializable {

        private static final long serialVersionUID = 143293843187389060L;

        /**
         * 编码
         */
        private String code;

        /**
         * 显示的标签
         */
        private String label;

        /**
         * 表单类型：0文本，2选择
         */
        private int formType;

        /**
         * 是否必填
         */
        private boolean required;

        /**
         * 文本的校验正则
         */
        private String regex;

        /**
         * 可选项
         */
        private List<NameValues> options;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        /**
         * Only 0 (text) and 2 (picker) are given a meaning. A text entry is checked by regex, and
         * a picker entry takes its value from options.
         */
        public int getFormType() {
            return formType;
        }

        public void setFormType(int formType) {
            this.formType = formType;
        }

        public boolean isRequired() {
            return required;
        }

        public void setRequired(boolean required) {
            this.required = required;
        }

        public String getRegex() {
            return regex;
        }

        public void setRegex(String regex) {
            this.regex = regex;
        }

        /**
         * Used by picker entries. For a text entry this list may be null.
         */
        public List<NameValues> getOptions() {
            return options;
        }

        public void setOptions(List<NameValues> options) {
            this.options = options;
        }
    }
}
