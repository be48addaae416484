/*
 * Jackson-bound, Lombok-generated model for the data part of an OCR recognition response.
 * Snake_case keys map through @JsonProperty, while unannotated fields such as orgWidth bind by
 * their Java names under default Jackson settings. Nested static types form a tree: PartInfo holds
 * Subject entries, Subject holds Element entries, and Element holds Content entries. Every
 * coordinate is expressed as Pos points.
 */
package com.common.util.ocr.vo;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 响应数据 data字段
 */

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class RecognizeDataVo {

    /**
     * 原图像宽度
     */
    private Integer orgWidth;

    /**
     * 原图像高度
     */
    private Integer orgHeight;

    /**
     * 文档标题
     */
    @JsonProperty(value = "page_title")
    private String pageTitle;

    /**
     * 图像在整个文档中的页id
     */
    @JsonProperty(value = "page_id")
    private Integer pageId;

    /**
     * 请求id.
     */
    @JsonProperty(value = "request_id")
    private String requestId;

    @JsonProperty(value = "prism_wnum")
    private Integer prismWnum;

    /**
     * Bound under the plain key width, separately from orgWidth; the same holds for height and
     * orgHeight.
     */
    private Integer width;

    private Integer height;

    @JsonProperty(value = "prism_version")
    private String prismVersion;

    /**
     * The docSubField, docLayout and docSpText lists all reuse the DocSubField shape, a point list
     * plus a layout type string.
     */
    @JsonProperty(value = "doc_subfield")
    private List<DocSubField> docSubField;

    private List<Figure> figure;

    @JsonProperty(value = "doc_layout")
    private List<DocSubField> docLayout;

    @JsonProperty(value = "doc_sptext")
    private List<DocSubField> docSpText;

    @JsonProperty(value = "part_info")
    private List<PartInfo> partInfo;

    /**
     * Root of the part, subject, element, content hierarchy read from part_info.
     */
    @Data
    @Builder
    @AllArgsConstructor
    @NoArgsConstructor
    public static class PartInfo {

        @JsonProperty(value = "part_title")
        private String partTitle;

        /**
         * Nested list: the outer list can hold several point sequences, each an inner list of Pos.
         */
        @JsonProperty(value = "pos_list")
        private List<List<Pos>> posList;

        @JsonProperty(value = "subject_list")
        private List<Subject> subjectList;
    }

    @Data
    @Builder
    @AllArgsConstructor
    @NoArgsConstructor
    public static class Subject {

        private Integer prob;

        /**
         * Deserialized into Element, whose content_list goes one level further down into Content.
         */
        @JsonProperty(value = "element_list")
        private List<Element> elementList;

        private Integer index;

        private String text;

        @JsonProperty(value = "pos_list")
        private List<List<Pos>> posList;

        private Integer type;
    }


    @Data
    @Builder
    @AllArgsConstructor
    @NoArgsConstructor
    public static class Element {

        private String text;

        private Integer type;

        @JsonProperty(value = "pos_list")
        private List<List<Pos>> posList;

        @JsonProperty(value = "content_list")
        private List<Content> contentList;
    }


    @Data
    @Builder
    @AllArgsConstructor
    @NoArgsConstructor
    public static class Content {

        private Integer prob;

        private String text;

        private Integer type;

        /**
         * Unlike the nested pos_list of its ancestors, Content carries a single flat list of
         * points.
         */
        private List<Pos> pos;

        private String option;
    }


    /**
     * Holds position in three forms: x, y, w and h fields, a points list, and a Box that adds an
     * angle.
     */
    @Data
    @Builder
    @AllArgsConstructor
    @NoArgsConstructor
    public static class Figure {

        private Integer x;

        private Integer y;

        private Integer h;

        private Integer w;

        private String type;

        private List<Pos> points;

        private Box box;

        @Data
        @Builder
        @AllArgsConstructor
        @NoArgsConstructor
        public static class Box {

            private Integer x;

            private Integer y;

            private Integer h;

            private Integer w;

            private Integer angle;
        }
    }


    @Data
    @Builder
    @AllArgsConstructor
    @NoArgsConstructor
    public static class DocSubField {

        /**
         * Names the same key as the field, so the annotation does not change the mapping.
         */
        @JsonProperty(value = "pos")
        private List<Pos> pos;

        @JsonProperty(value = "layout_type")
        private String layoutType;
    }


    /**
     * Integer coordinates shared by every position list in this model.
     */
    @Data
    @Builder
    @AllArgsConstructor
    @NoArgsConstructor
    public static class Pos {
        private Integer x;

        private Integer y;
    }
}
