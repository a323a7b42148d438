/*
 * Holds the display text for a series of screens, read from JSON by Jackson and carried between
 * Android components as a Parcelable. The outer class owns one nested object per screen. Jackson
 * fills each one from the JSON object under the key named in its @JsonProperty, and fields whose
 * keys are missing stay null. To parcel, the outer writeToParcel hands each nested object to
 * Parcel.writeParcelable, which calls that object's own writeToParcel, and the protected Parcel
 * constructors read the values back in the same order. Each class's CREATOR lets Android rebuild
 * it, and ProviderNpiDetail parcels an int id, three strings and a boolean directly.
 */
package com.teldatia.clinician.jsonmapped.unitedhealthcare;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Root of the screen text tree: every field is a nested screen object, and any of them may be null
 * when the JSON omits its key, so code reading a field must allow for null.
 */
public class UnitedHeathcareScreenCopy implements Parcelable{
    /**
     * Jackson maps the JSON object under "member_list_screen" to this field by creating a
     * MemberListScreenCopy with its no-argument constructor and setting its public fields from
     * matching keys; each field below follows the same pattern.
     */
    @JsonProperty("member_list_screen")
    public MemberListScreenCopy memberListScreenCopy;
    @JsonProperty("is_member_screen")
    public IsMemberScreenCopy isMemberScreen;
    @JsonProperty("learn_more_screen")
    public LearnMoreScreenCopy learnMoreScreenCopy;
    @JsonProperty("npi_setup_screen")
    public NPISetupScreenCopy npiSetupScreenCopy;
    @JsonProperty("npi_confirm_screen")
    public NPIConfirmScreenCopy npiConfirmScreenCopy;
    @JsonProperty("member_details_screen")
    public MemberDetailsScreenCopy memberDetailsScreenCopy;
    @JsonProperty("member_confirm_screen")
    public MemberConfirmScreenCopy memberConfirmScreenCopy;
    @JsonProperty("member_all_set_screen")
    public MemberAllSetScreenCopy memberAllSetScreenCopy;
    /**
     * This key ends in "_copy", unlike the other screen keys, so the JSON must use exactly
     * "sign_baa_screen_copy" for this field to be filled.
     */
    @JsonProperty("sign_baa_screen_copy")
    public SignBAAScreenCopy signBAAScreenCopy;
    @JsonProperty("member_follow_up_questions_screen")
    public MemberFollowUpQuestionScreenCopy memberFollowUpQuestionScreenCopy;

    /**
     * Jackson needs this no-argument constructor to create the object before it assigns fields;
     * the Parcel constructor below cannot serve that role.
     */
    public UnitedHeathcareScreenCopy() {
    }

    /**
     * Returns 0 because nothing parceled here is a file descriptor, only nested objects holding
     * strings and string lists.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each call stores the nested object's class name, followed by that object's own
        // writeToParcel output with the same flags. A null field is written as a null marker and
        // reads back as null. These ten calls fix the layout the Parcel constructor reads, so a
        // field added or moved here must be added or moved at the same position there.
        dest.writeParcelable(this.memberListScreenCopy, flags);
        dest.writeParcelable(this.isMemberScreen, flags);
        dest.writeParcelable(this.learnMoreScreenCopy, flags);
        dest.writeParcelable(this.npiSetupScreenCopy, flags);
        dest.writeParcelable(this.npiConfirmScreenCopy, flags);
        dest.writeParcelable(this.memberDetailsScreenCopy, flags);
        dest.writeParcelable(this.memberConfirmScreenCopy, flags);
        dest.writeParcelable(this.memberAllSetScreenCopy, flags);
        dest.writeParcelable(this.signBAAScreenCopy, flags);
        dest.writeParcelable(this.memberFollowUpQuestionScreenCopy, flags);
    }

    /**
     * Reads the ten nested objects positionally, in the order writeToParcel wrote them. Each class
     * loader lets the Parcel resolve the stored class name to that class's CREATOR, so the loader
     * and the target field must name the same screen type.
     */
    protected UnitedHeathcareScreenCopy(Parcel in) {
        this.memberListScreenCopy = in.readParcelable(MemberListScreenCopy.class.getClassLoader());
        this.isMemberScreen = in.readParcelable(IsMemberScreenCopy.class.getClassLoader());
        this.learnMoreScreenCopy = in.readParcelable(LearnMoreScreenCopy.class.getClassLoader());
        this.npiSetupScreenCopy = in.readParcelable(NPISetupScreenCopy.class.getClassLoader());
        this.npiConfirmScreenCopy = in.readParcelable(NPIConfirmScreenCopy.class.getClassLoader());
        this.memberDetailsScreenCopy = in.readParcelable(MemberDetailsScreenCopy.class.getClassLoader());
        this.memberConfirmScreenCopy = in.readParcelable(MemberConfirmScreenCopy.class.getClassLoader());
        this.memberAllSetScreenCopy = in.readParcelable(MemberAllSetScreenCopy.class.getClassLoader());
        this.signBAAScreenCopy = in.readParcelable(SignBAAScreenCopy.class.getClassLoader());
        this.memberFollowUpQuestionScreenCopy = in.readParcelable(MemberFollowUpQuestionScreenCopy.class.getClassLoader());
    }

    /**
     * When it unparcels the object, Android looks up this public static final field by the name
     * CREATOR; renaming or removing it breaks that lookup.
     */
    public static final Creator<UnitedHeathcareScreenCopy> CREATOR = new Creator<UnitedHeathcareScreenCopy>() {
        @Override
        public UnitedHeathcareScreenCopy createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which consumes exactly the values
            // writeToParcel produced.
            return new UnitedHeathcareScreenCopy(source);
        }

        @Override
        public UnitedHeathcareScreenCopy[] newArray(int size) {
            return new UnitedHeathcareScreenCopy[size];
        }
    };

    /**
     * Holds a title, a done-button text and three alternative top texts (topText,
     * topTextNoNPIOrBAA, topTextNoBAA). Nothing in this class chooses among them, so the code that
     * reads these fields picks the variant to show.
     */
    public static class MemberAllSetScreenCopy implements Parcelable{
        @JsonProperty("title")
        public String title;
        @JsonProperty("top_text")
        public String topText;
        @JsonProperty("button_text_done")
        public String buttonTextDone;
        @JsonProperty("top_text_no_npi_or_baa")
        public String topTextNoNPIOrBAA;
        @JsonProperty("top_text_no_baa")
        public String topTextNoBAA;

        public MemberAllSetScreenCopy() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null and readString returns null for it, so keys missing from
            // the JSON survive a round trip as null. For example, with only title set, five
            // entries are written, four of them null markers, and the constructor below reads back
            // the same five values.
            dest.writeString(this.title);
            dest.writeString(this.topText);
            dest.writeString(this.buttonTextDone);
            dest.writeString(this.topTextNoNPIOrBAA);
            dest.writeString(this.topTextNoBAA);
        }

        /**
         * Reads the strings in the exact order written above. Swapping two lines here would not
         * throw; it would silently swap two texts, because each entry is a plain string with no
         * field name attached.
         */
        protected MemberAllSetScreenCopy(Parcel in) {
            this.title = in.readString();
            this.topText = in.readString();
            this.buttonTextDone = in.readString();
            this.topTextNoNPIOrBAA = in.readString();
            this.topTextNoBAA = in.readString();
        }

        /**
         * The outer constructor reaches this field through readParcelable with
         * MemberAllSetScreenCopy's class loader, so it must stay public, static and named CREATOR.
         */
        public static final Creator<MemberAllSetScreenCopy> CREATOR = new Creator<MemberAllSetScreenCopy>() {
            @Override
            public MemberAllSetScreenCopy createFromParcel(Parcel source) {
                return new MemberAllSetScreenCopy(source);
            }

            @Override
            public MemberAllSetScreenCopy[] newArray(int size) {
                return new MemberAllSetScreenCopy[size];
            }
        };
    }

    /**
     * Holds seven strings: a title, next and not-correct button texts, and labels for member id,
     * first name, last name and city.
     */
    public static class MemberConfirmScreenCopy implements Parcelable{
        @JsonProperty("title")
        public String title;
        @JsonProperty("button_text_next")
        public String buttonTextNext;
        @JsonProperty("button_text_not_correct")
        public String buttonTextNotCorrect;
        @JsonProperty("label_member_id")
        public String labelMemberId;
        @JsonProperty("label_first_name")
        public String labelFirstName;
        @JsonProperty("label_last_name")
        public String labelLastName;
        @JsonProperty("label_city")
        public String labelCity;

        public MemberConfirmScreenCopy() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Seven strings in a fixed order; the Parcel constructor mirrors this sequence, so any
            // new field goes at the same position in both.
            dest.writeString(this.title);
            dest.writeString(this.buttonTextNext);
            dest.writeString(this.buttonTextNotCorrect);
            dest.writeString(this.labelMemberId);
            dest.writeString(this.labelFirstName);
            dest.writeString(this.labelLastName);
            dest.writeString(this.labelCity);
        }

        protected MemberConfirmScreenCopy(Parcel in) {
            this.title = in.readString();
            this.buttonTextNext = in.readString();
            this.buttonTextNotCorrect = in.readString();
            this.labelMemberId = in.readString();
            this.labelFirstName = in.readString();
            this.labelLastName = in.readString();
            this.labelCity = in.readString();
        }

        public static final Creator<MemberConfirmScreenCopy> CREATOR = new Creator<MemberConfirmScreenCopy>() {
            @Override
            public MemberConfirmScreenCopy createFromParcel(Parcel source) {
                return new MemberConfirmScreenCopy(source);
            }

            @Override
            public MemberConfirmScreenCopy[] newArray(int size) {
                return new MemberConfirmScreenCopy[size];
            }
        };
    }

    /**
     * Holds thirteen strings, including two alternative top texts, two confirmation messages and
     * several button texts. Which text appears is decided by the code that reads these fields.
     */
    public static class MemberDetailsScreenCopy implements Parcelable{
        public String title;
        @JsonProperty("top_text")
        public String topText;
        @JsonProperty("top_text_if_just_did_npi_or_baa")
        public String topTextIfJustDidNPIOrBAA;
        @JsonProperty("label_member_id")
        public String labelMemberId;
        @JsonProperty("hint_member_id")
        public String hintMemberId;
        @JsonProperty("label_first_name")
        public String labelFirstName;
        @JsonProperty("label_last_name")
        public String labelLastName;
        @JsonProperty("button_text_ask_later")
        public String buttonTextAskLater;
        @JsonProperty("button_text_request_patient_entry")
        public String buttonTextRequestPatientEntry;
        @JsonProperty("button_text_done")
        public String buttonTextDone;
        @JsonProperty("confirmation_of_request_for_patient_entry")
        public String confirmationOfRequestForPatientEntry;
        @JsonProperty("confirmation_of_ask_later")
        public String confirmationOfAskLater;
        @JsonProperty("button_text_request_admissions")
        public String buttonTextRequestAdmissions;

        public MemberDetailsScreenCopy() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Thirteen writes whose order is the only record of which string is which. For
            // example, hintMemberId sits fifth, between labelMemberId and labelFirstName, and the
            // constructor below must read it at that same fifth position.
            dest.writeString(this.title);
            dest.writeString(this.topText);
            dest.writeString(this.topTextIfJustDidNPIOrBAA);
            dest.writeString(this.labelMemberId);
            dest.writeString(this.hintMemberId);
            dest.writeString(this.labelFirstName);
            dest.writeString(this.labelLastName);
            dest.writeString(this.buttonTextAskLater);
            dest.writeString(this.buttonTextRequestPatientEntry);
            dest.writeString(this.buttonTextDone);
            dest.writeString(this.confirmationOfRequestForPatientEntry);
            dest.writeString(this.confirmationOfAskLater);
            dest.writeString(this.buttonTextRequestAdmissions);
        }

        /**
         * Mirrors the write order. A mismatch would not throw, since every entry is a string; it
         * would only put text into the wrong field.
         */
        protected MemberDetailsScreenCopy(Parcel in) {
            this.title = in.readString();
            this.topText = in.readString();
            this.topTextIfJustDidNPIOrBAA = in.readString();
            this.labelMemberId = in.readString();
            this.hintMemberId = in.readString();
            this.labelFirstName = in.readString();
            this.labelLastName = in.readString();
            this.buttonTextAskLater = in.readString();
            this.buttonTextRequestPatientEntry = in.readString();
            this.buttonTextDone = in.readString();
            this.confirmationOfRequestForPatientEntry = in.readString();
            this.confirmationOfAskLater = in.readString();
            this.buttonTextRequestAdmissions = in.readString();
        }

        public static final Creator<MemberDetailsScreenCopy> CREATOR = new Creator<MemberDetailsScreenCopy>() {
            @Override
            public MemberDetailsScreenCopy createFromParcel(Parcel source) {
                return new MemberDetailsScreenCopy(source);
            }

            @Override
            public MemberDetailsScreenCopy[] newArray(int size) {
                return new MemberDetailsScreenCopy[size];
            }
        };
    }

    /**
     * Holds six strings: a title, next and not-correct button texts, and labels for the npi, name
     * and taxonomy values.
     */
    public static class NPIConfirmScreenCopy implements Parcelable{
        @JsonProperty("title")
        public String title;
        @JsonProperty("button_text_next")
        public String buttonTextNext;
        @JsonProperty("button_text_not_correct")
        public String buttonTextNotCorrect;
        @JsonProperty("label_npi")
        public String labelNpi;
        @JsonProperty("label_name")
        public String labelName;
        @JsonProperty("label_taxonomy")
        public String labelTaxonomy;

        public NPIConfirmScreenCopy() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here, title first, then two button texts, then three labels, is the layout
            // the Parcel constructor reads.
            dest.writeString(this.title);
            dest.writeString(this.buttonTextNext);
            dest.writeString(this.buttonTextNotCorrect);
            dest.writeString(this.labelNpi);
            dest.writeString(this.labelName);
            dest.writeString(this.labelTaxonomy);
        }

        protected NPIConfirmScreenCopy(Parcel in) {
            this.title = in.readString();
            this.buttonTextNext = in.readString();
            this.buttonTextNotCorrect = in.readString();
            this.labelNpi = in.readString();
            this.labelName = in.readString();
            this.labelTaxonomy = in.readString();
        }

        public static final Creator<NPIConfirmScreenCopy> CREATOR = new Creator<NPIConfirmScreenCopy>() {
            @Override
            public NPIConfirmScreenCopy createFromParcel(Parcel source) {
                return new NPIConfirmScreenCopy(source);
            }

            @Override
            public NPIConfirmScreenCopy[] newArray(int size) {
                return new NPIConfirmScreenCopy[size];
            }
        };
    }

    /**
     * Holds six strings: a title, top text, a text field label, and ask-later, no-npi and done
     * button texts.
     */
    public static class NPISetupScreenCopy implements Parcelable{
        @JsonProperty("title")
        public String title;
        @JsonProperty("top_text")
        public String topText;
        @JsonProperty("text_field_label")
        public String textFieldLabel;
        @JsonProperty("button_text_ask_later")
        public String buttonTextAskLater;
        @JsonProperty("button_text_no_npi")
        public String buttonTextNoNpi;
        @JsonProperty("button_text_done")
        public String buttonTextDone;

        public NPISetupScreenCopy() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Six strings in a fixed order, mirrored by the constructor below; a null value is
            // written as a null marker and read back as null.
            dest.writeString(this.title);
            dest.writeString(this.topText);
            dest.writeString(this.textFieldLabel);
            dest.writeString(this.buttonTextAskLater);
            dest.writeString(this.buttonTextNoNpi);
            dest.writeString(this.buttonTextDone);
        }

        protected NPISetupScreenCopy(Parcel in) {
            this.title = in.readString();
            this.topText = in.readString();
            this.textFieldLabel = in.readString();
            this.buttonTextAskLater = in.readString();
            this.buttonTextNoNpi = in.readString();
            this.buttonTextDone = in.readString();
        }

        public static final Creator<NPISetupScreenCopy> CREATOR = new Creator<NPISetupScreenCopy>() {
            @Override
            public NPISetupScreenCopy createFromParcel(Parcel source) {
                return new NPISetupScreenCopy(source);
            }

            @Override
            public NPISetupScreenCopy[] newArray(int size) {
                return new NPISetupScreenCopy[size];
            }
        };
    }

    /**
     * Holds three strings, a title, top text and done-button text, parceled in that order.
     */
    public static class LearnMoreScreenCopy implements Parcelable{
        @JsonProperty("title")
        public String title;
        @JsonProperty("top_text")
        public String topText;
        @JsonProperty("button_text_done")
        public String buttonTextDone;

        public LearnMoreScreenCopy() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.topText);
            dest.writeString(this.buttonTextDone);
        }

        protected LearnMoreScreenCopy(Parcel in) {
            this.title = in.readString();
            this.topText = in.readString();
            this.buttonTextDone = in.readString();
        }

        public static final Creator<LearnMoreScreenCopy> CREATOR = new Creator<LearnMoreScreenCopy>() {
            @Override
            public LearnMoreScreenCopy createFromParcel(Parcel source) {
                return new LearnMoreScreenCopy(source);
            }

            @Override
            public LearnMoreScreenCopy[] newArray(int size) {
                return new LearnMoreScreenCopy[size];
            }
        };
    }

    /**
     * Holds thirteen strings: a title, top text, seven button texts and four option texts under
     * the ask-someone-else keys.
     */
    public static class IsMemberScreenCopy implements Parcelable {
        /**
         * Like the other unannotated title fields, this maps from the JSON key "title" by field
         * name.
         */
        public String title;
        @JsonProperty("top_text")
        public String topText;
        @JsonProperty("button_text_yes")
        public String buttonTextYes;
        @JsonProperty("button_text_no")
        public String buttonTextNo;
        @JsonProperty("button_text_not_sure")
        public String buttonTextNotSure;
        @JsonProperty("button_text_not_interested")
        public String buttonTextNotInterested;
        @JsonProperty("button_text_learn_more")
        public String buttonTextLearnMore;
        @JsonProperty("button_text_next")
        public String buttonTextNext;
        /**
         * The field name buttonAskLater differs from the buttonTextAskLater used in other screens.
         * Jackson matches on the annotation's key "button_text_ask_later", though, so the JSON key
         * is the same across screens.
         */
        @JsonProperty("button_text_ask_later")
        public String buttonAskLater;
        @JsonProperty("option_ask_someone_else_question")
        public String optionAskSomeoneElseQuestion;
        @JsonProperty("option_ask_someone_else_admissions")
        public String optionAskSomeoneElseAdmissions;
        @JsonProperty("option_ask_someone_else_patient")
        public String optionAskSomeoneElsePatient;
        @JsonProperty("option_ask_someone_else_no_thanks")
        public String optionAskSomeoneElseNoThanks;

        public IsMemberScreenCopy() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Thirteen strings in field order; buttonAskLater is written ninth, and the
            // constructor reads it ninth.
            dest.writeString(this.title);
            dest.writeString(this.topText);
            dest.writeString(this.buttonTextYes);
            dest.writeString(this.buttonTextNo);
            dest.writeString(this.buttonTextNotSure);
            dest.writeString(this.buttonTextNotInterested);
            dest.writeString(this.buttonTextLearnMore);
            dest.writeString(this.buttonTextNext);
            dest.writeString(this.buttonAskLater);
            dest.writeString(this.optionAskSomeoneElseQuestion);
            dest.writeString(this.optionAskSomeoneElseAdmissions);
            dest.writeString(this.optionAskSomeoneElsePatient);
            dest.writeString(this.optionAskSomeoneElseNoThanks);
        }

        /**
         * Same thirteen-string sequence as writeToParcel; each readString takes the next entry,
         * null markers included.
         */
        protected IsMemberScreenCopy(Parcel in) {
            this.title = in.readString();
            this.topText = in.readString();
            this.buttonTextYes = in.readString();
            this.buttonTextNo = in.readString();
            this.buttonTextNotSure = in.readString();
            this.buttonTextNotInterested = in.readString();
            this.buttonTextLearnMore = in.readString();
            this.buttonTextNext = in.readString();
            this.buttonAskLater = in.readString();
            this.optionAskSomeoneElseQuestion = in.readString();
            this.optionAskSomeoneElseAdmissions = in.readString();
            this.optionAskSomeoneElsePatient = in.readString();
            this.optionAskSomeoneElseNoThanks = in.readString();
        }

        public static final Creator<IsMemberScreenCopy> CREATOR = new Creator<IsMemberScreenCopy>() {
            @Override
            public IsMemberScreenCopy createFromParcel(Parcel source) {
                return new IsMemberScreenCopy(source);
            }

            @Override
            public IsMemberScreenCopy[] newArray(int size) {
                return new IsMemberScreenCopy[size];
            }
        };
    }

    /**
     * Holds six strings: a title, top text, learn-more, edit and setup button texts, and an npi
     * label.
     */
    public static class MemberListScreenCopy implements Parcelable {
        /**
         * Mapped from the JSON key "title" by field name, since it carries no annotation.
         */
        public String title;
        @JsonProperty("top_text")
        public String topText;
        @JsonProperty("button_text_learn_more")
        public String buttonTextLearnMore;
        @JsonProperty("button_text_edit")
        public String buttonTextEdit;
        @JsonProperty("button_text_setup")
        public String buttonTextSetup;
        @JsonProperty("npi_label_text")
        public String npiLabelText;

        public MemberListScreenCopy() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The constructor below reads these six strings in this same order.
            dest.writeString(this.title);
            dest.writeString(this.topText);
            dest.writeString(this.buttonTextLearnMore);
            dest.writeString(this.buttonTextEdit);
            dest.writeString(this.buttonTextSetup);
            dest.writeString(this.npiLabelText);
        }

        protected MemberListScreenCopy(Parcel in) {
            this.title = in.readString();
            this.topText = in.readString();
            this.buttonTextLearnMore = in.readString();
            this.buttonTextEdit = in.readString();
            this.buttonTextSetup = in.readString();
            this.npiLabelText = in.readString();
        }

        public static final Creator<MemberListScreenCopy> CREATOR = new Creator<MemberListScreenCopy>() {
            @Override
            public MemberListScreenCopy createFromParcel(Parcel source) {
                return new MemberListScreenCopy(source);
            }

            @Override
            public MemberListScreenCopy[] newArray(int size) {
                return new MemberListScreenCopy[size];
            }
        };
    }

    /**
     * Unlike the screen classes, which hold only title, label and button strings, this holds an
     * int id, npiNumber and taxonomyDescription strings, a name and a boolean flag. It parcels
     * them directly rather than through nested objects.
     */
    public static class ProviderNpiDetail implements Parcelable {
        /**
         * Without annotations, id and name map from JSON keys of the same names. A missing "id"
         * leaves 0 and a missing "is_individual" leaves false, because primitives cannot be null.
         */
        public int id;
        @JsonProperty("npi_number")
        public String npiNumber;
        @JsonProperty("taxonomy_description")
        public String taxonomyDescription;
        public String name;
        @JsonProperty("is_individual")
        public boolean isIndividual;

        public ProviderNpiDetail() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The int is written first and the boolean last. The constructor reads the same five
            // entries in this order and must use the read method matching each write: readInt for
            // the int, readString for the strings, readByte for the flag.
            dest.writeInt(this.id);
            dest.writeString(this.npiNumber);
            dest.writeString(this.taxonomyDescription);
            dest.writeString(this.name);
            // The boolean is written as the byte 1 for true or 0 for false.
            dest.writeByte(isIndividual ? (byte) 1 : (byte) 0);
        }

        protected ProviderNpiDetail(Parcel in) {
            this.id = in.readInt();
            this.npiNumber = in.readString();
            this.taxonomyDescription = in.readString();
            this.name = in.readString();
            // Any nonzero byte reads as true, so 1 gives true and 0 gives false, matching the
            // write above.
            this.isIndividual = in.readByte() != 0;
        }

        /**
         * Android finds this CREATOR by name when a ProviderNpiDetail is read from a Parcel.
         */
        public static final Creator<ProviderNpiDetail> CREATOR = new Creator<ProviderNpiDetail>() {
            @Override
            public ProviderNpiDetail createFromParcel(Parcel source) {
                return new ProviderNpiDetail(source);
            }

            @Override
            public ProviderNpiDetail[] newArray(int size) {
                return new ProviderNpiDetail[size];
            }
        };
    }

    /**
     * Holds four strings and two string lists. Jackson fills each list from the JSON array of
     * strings under payment_type_options and treatment_type_options.
     */
    public static class MemberFollowUpQuestionScreenCopy implements Parcelable{
        @JsonProperty("title")
        public String title;
        @JsonProperty("button_text_next")
        public String buttonTextNext;
        @JsonProperty("label_payment_type_question")
        public String labelPaymentTypeQuestion;
        @JsonProperty("label_treatment_type_question")
        public String labelTreatmentTypeQuestion;
        /**
         * Items keep the order they had in the JSON array, and writeList and readList keep that
         * order through a Parcel.
         */
        @JsonProperty("payment_type_options")
        public ArrayList<String> paymentTypeOptions;
        @JsonProperty("treatment_type_options")
        public ArrayList<String> treatmentTypeOptions;
        public MemberFollowUpQuestionScreenCopy() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The four strings are written before the two lists, and the constructor reads them in
            // that same order.
            dest.writeString(this.title);
            dest.writeString(this.buttonTextNext);
            dest.writeString(this.labelPaymentTypeQuestion);
            dest.writeString(this.labelTreatmentTypeQuestion);
            // Either list may be null when its key is absent from the JSON. writeList
            // stores the length followed by each element with a type tag, which is the layout
            // readList expects. An empty list is written as length 0, and a null list as -1,
            // which reads back as an empty list.
            dest.writeList(this.paymentTypeOptions);
            dest.writeList(this.treatmentTypeOptions);
        }

        protected MemberFollowUpQuestionScreenCopy(Parcel in) {
            this.title = in.readString();
            this.buttonTextNext = in.readString();
            this.labelPaymentTypeQuestion = in.readString();
            this.labelTreatmentTypeQuestion = in.readString();
            // readList appends into a list it is given rather than returning one, so both lists
            // are allocated first; without this, readList would be called on null. As a result,
            // neither field is ever null after unparceling.
            this.paymentTypeOptions = new ArrayList<>();
            this.treatmentTypeOptions = new ArrayList<>();
            // Payment options are read before treatment options to match the write order. Swapping
            // these two lines would silently exchange the two option sets, since both hold
            // strings.
            in.readList(this.paymentTypeOptions, String.class.getClassLoader());
            in.readList(this.treatmentTypeOptions, String.class.getClassLoader());
        }

        /**
         * Android finds this CREATOR by name when the outer constructor reads this screen through
         * readParcelable.
         */
        public static final Creator<MemberFollowUpQuestionScreenCopy> CREATOR = new Creator<MemberFollowUpQuestionScreenCopy>() {
            @Override
            public MemberFollowUpQuestionScreenCopy createFromParcel(Parcel source) {
                return new MemberFollowUpQuestionScreenCopy(source);
            }

            @Override
            public MemberFollowUpQuestionScreenCopy[] newArray(int size) {
                return new MemberFollowUpQuestionScreenCopy[size];
            }
        };
    }

    /**
     * Holds twelve strings: a title, info text, agree and sign button texts, self-sign and
     * someone-else-sign option texts, execute text, and hints for name, orgHint, and the
     * someone-else name and email.
     */
    public static class SignBAAScreenCopy implements Parcelable {
        @JsonProperty("title")
        public String title;
        @JsonProperty("info_text")
        public String infoText;
        @JsonProperty("button_text_agree")
        public String buttonTextAgree;
        @JsonProperty("text_self_sign_option")
        public String textSelfSignOption;
        @JsonProperty("text_someone_else_sign_option")
        public String textSomeoneElseSignOption;
        @JsonProperty("execute_text")
        public String executeText;
        @JsonProperty("name_hint")
        public String nameHint;
        @JsonProperty("org_hint")
        public String orgHint;
        @JsonProperty("someone_else_info")
        public String someoneElseInfo;
        @JsonProperty("someone_else_name_hint")
        public String someoneElseNameHint;
        @JsonProperty("someone_else_email_hint")
        public String someoneElseEmailHint;
        @JsonProperty("button_text_sign")
        public String buttonTextSign;

        public SignBAAScreenCopy() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Twelve strings in a fixed order; the constructor below reads them back in this same
            // sequence, so a new field must go at the matching position on both sides.
            dest.writeString(this.title);
            dest.writeString(this.infoText);
            dest.writeString(this.buttonTextAgree);
            dest.writeString(this.textSelfSignOption);
            dest.writeString(this.textSomeoneElseSignOption);
            dest.writeString(this.executeText);
            dest.writeString(this.nameHint);
            dest.writeString(this.orgHint);
            dest.writeString(this.someoneElseInfo);
            dest.writeString(this.someoneElseNameHint);
            dest.writeString(this.someoneElseEmailHint);
            dest.writeString(this.buttonTextSign);
        }

        /**
         * Reads the twelve strings in write order; any nulls written come back as null.
         */
        protected SignBAAScreenCopy(Parcel in) {
            this.title = in.readString();
            this.infoText = in.readString();
            this.buttonTextAgree = in.readString();
            this.textSelfSignOption = in.readString();
            this.textSomeoneElseSignOption = in.readString();
            this.executeText = in.readString();
            this.nameHint = in.readString();
            this.orgHint = in.readString();
            this.someoneElseInfo = in.readString();
            this.someoneElseNameHint = in.readString();
            this.someoneElseEmailHint = in.readString();
            this.buttonTextSign = in.readString();
        }

        public static final Creator<SignBAAScreenCopy> CREATOR = new Creator<SignBAAScreenCopy>() {
            @Override
            public SignBAAScreenCopy createFromParcel(Parcel source) {
                return new SignBAAScreenCopy(source);
            }

            @Override
            public SignBAAScreenCopy[] newArray(int size) {
                return new SignBAAScreenCopy[size];
            }
        };
    }
}
