/*
 * Parsed menu of one restaurant: categories, each with its images and products, and each product
 * with a cost, calories as text and its own images. imagepath is shared by the whole menu. A
 * picture's location is imagepath joined with an image's filename, and a Category can turn itself
 * back into JSON.
 */
package com.ak.app.lpq.models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a restaurant's menu from the ordering API. Image file names are relative to
 * imagepath.
 */
public class OrderMenuModel {

    /**
     * Null when "categories" is missing, and an empty list for an empty array, so callers check
     * for null first.
     */
    @SerializedName("categories")
    @Expose
    private List<Category> categories = null;
    @SerializedName("imagepath")
    @Expose
    private String imagepath;

    public List<Category> getCategories() {
        return categories;
    }

    public String getImagepath() {
        return imagepath;
    }

    public class Category {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("images")
        @Expose
        private List<Image> images = null;
        @SerializedName("products")
        @Expose
        private List<Product> products = null;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Image> getImages() {
            return images;
        }

        public List<Product> getProducts() {
            return products;
        }

        /**
         * Writes this category, with its images and products, under the same serialized names used
         * for reading. Null fields, such as absent images, are left out, and Gson skips the
         * synthetic reference to the outer object.
         */
        public String toJson() {
            return new Gson().toJson(this);
        }

        /**
         * Holds only the file name. The full location is the outer model's imagepath plus this
         * name.
         */
        public class Image {

            @SerializedName("filename")
            @Expose
            private String filename;

            public String getFilename() {
                return filename;
            }
        }

        /** A product's image: the same shape as a category's. */
        public class Image_ extends Image {
        }

        public class Product {

            @SerializedName("id")
            @Expose
            private Integer id;
            @SerializedName("name")
            @Expose
            private String name;
            @SerializedName("description")
            @Expose
            private String description;
            /**
             * Boxed Float, so it is null when the key is missing. A float also cannot hold a price
             * such as 4.35 exactly, so format it for display and do not compare it for equality.
             */
            @SerializedName("cost")
            @Expose
            private Float cost;
            /**
             * Held as text; Gson's String adapter also takes a JSON number (250 arrives as "250").
             */
            @SerializedName("basecalories")
            @Expose
            private String basecalories;
            /**
             * A list of Image_, which adds no fields, so product images parse the same "filename"
             * key as category images.
             */
            @SerializedName("images")
            @Expose
            private List<Image_> images = null;

            public Integer getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public Float getCost() {
                return cost;
            }

            /**
             * Returns the calories as text, or null when absent. Turning it into a number is up to
             * the caller.
             */
            public String getBasecalories() {
                return basecalories;
            }

            public List<Image_> getImages() {
                return images;
            }
        }
    }
}
