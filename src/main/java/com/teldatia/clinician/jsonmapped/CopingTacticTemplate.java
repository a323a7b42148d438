/*
 * Maps a library tactic's name and description from JSON.
 */
package com.teldatia.clinician.jsonmapped;

/**
 * A coping tactic from the library, to be added as a skill.
 */
public class CopingTacticTemplate {
    public String name;
    public String description;
}
