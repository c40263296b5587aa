/*
 * Carries a plant's name, price, image and category as strings; it is built either empty and
 * filled through setters, or all at once through the four-argument constructor.
 */
package com.telvizo.plantsapp;

public class ViewAllPlantsModel {
    String PlantName,PlantPrice,PlantCategory,PlantImage;

    public ViewAllPlantsModel(){

    }

    /**
     * The parameter order is name, price, image, category, unlike PlantsUploadModel, which takes
     * category second; since every argument is a String, swapping two of them still compiles.
     */
    public ViewAllPlantsModel(String PlantName, String PlantPrice, String PlantImage, String PlantCategory) {
        this.PlantName = PlantName;
        this.PlantPrice = PlantPrice;
        this.PlantImage = PlantImage;
        this.PlantCategory = PlantCategory;
    }

    public String getPlantName() {
        return PlantName;
    }

    public void setPlantName(String PlantName) {
        this.PlantName = PlantName;
    }

    public String getPlantPrice() {
        return PlantPrice;
    }

    public void setPlantPrice(String PlantPrice) {
        this.PlantPrice = PlantPrice;
    }

    public String getPlantImage() {
        return PlantImage;
    }

    public void setPlantImage(String PlantImage) {
        this.PlantImage = PlantImage;
    }

    public String getPlantCategory() {
        return PlantCategory;
    }

    public void setPlantCategory(String PlantCategory) {
        this.PlantCategory = PlantCategory;
    }
}
