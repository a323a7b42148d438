/*
 * Maps the add_comment reply and copies one attribute out of the raw attributes while they are
 * read.
 */
package com.teldatia.clinician.jsonmapped;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.node.ObjectNode;

/**
 * The reply of add_comment: the stored comment, as a sync record.
 */
public class AddCommentResponse {
    public CommentRecord comment;

    public static class CommentRecord {
        public String type;
        public int id;
        @JsonProperty("owner_id") public int ownerId;
        public String localtime;
        public ObjectNode attributes;
        /**
         * Copied from the attributes; null for a text comment.
         */
        @JsonIgnore public Integer image_affirmation_id;

        /**
         * Jackson sets attributes through this method, so the copy always matches them. A missing
         * key or JSON null gives null, and a non-numeric value gives 0 from asInt.
         */
        @JsonProperty("attributes")
        public void setAttributes(ObjectNode attributes) {
            this.attributes = attributes;
            JsonNode id = attributes == null ? null : attributes.get("image_affirmation_id");
            image_affirmation_id = id == null || id.isNull() ? null : id.asInt();
        }
    }
}
