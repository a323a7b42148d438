package com.teldatia.clinician.jsonmapped;

/**
 * The library of goal templates; a chosen template comes back as a CategoryOrTemplate.
 */
public class GoalTemplateCategoriesResponse {
    public static class CategoryOrTemplate {
        public String name;
        public String description;
    }
}
