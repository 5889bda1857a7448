/*
 * Describes a visitor survey record that ties a visitor to a survey, with a submission status and
 * date, for the entity framework. getAttributes supplies the schema from the common long-id fields
 * plus two typed attributes and two references. getId and setId expose the Long key, and
 * Properties gives one greenDAO descriptor per field. Values live in public wrapper fields, set
 * directly or through the constructors.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

public class Visitorsurvey extends EGEntity {

    /**
     * Keys for the survey-specific attributes; the same constants name four of the Properties
     * entries.
     */
    public interface VisitorSurveySyncableFields extends EGFields.SyncableEntityFieldsLongKey {
        String VISITOR = "visitor";
        String SURVEY = "survey";
        String SUBMISSION_STATUS = "submissionStatus";
        String SUBMISSION_DATE = "submissionDate";
    }

    @Override
    public EGAttribute[] getAttributes() {
        // Appends submission status (LONG), submission date (DATE) and then the survey and visitor
        // references, each built with ID, to COMMON_FIELDS_LONG_ID, making new attribute objects
        // on each call.
        return concat(COMMON_FIELDS_LONG_ID, new EGAttribute[]{
                new EGAttribute(VisitorSurveySyncableFields.SUBMISSION_STATUS, EGAttribute.Type.LONG),
                new EGAttribute(VisitorSurveySyncableFields.SUBMISSION_DATE, EGAttribute.Type.DATE),
                new EGAttributeReference(VisitorSurveySyncableFields.SURVEY, ID),
                new EGAttributeReference(VisitorSurveySyncableFields.VISITOR, ID)
        });
    }

    /**
     * Unlike VisitorGroup, the table name and ENTITY_NAME here are the same string.
     */
    public static final String TABLE_NAME = "visitorsurveys";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public static final String ENTITY_NAME = "visitorsurveys";

    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }

    /**
     * Numeric key read by getId and written by setId; Properties gives it ordinal 0 and the only
     * true flag.
     */
    public Long id;

    /**
     * Long values backing the visitor and survey reference attributes; as wrappers, either may be
     * null.
     */
    public Long visitor;

    public Long survey;

    public Long submissionStatus;

    public Date submissionDate;

    public String _id;

    public String importKey;

    public String importCameFrom;

    public String importBatch;

    public String modifiedBy;

    public Date modifiedDate;

    public String createdBy;

    public Date createdDate;

    public String _namespace;

    public String _dataversion;

    @Override
    public Long getId() {
        // Returns the id field, which stays null until a constructor or setId assigns it.
        return id;
    }

    /**
     * Protected, so only this package or subclasses can assign the key; the value is stored
     * without checks.
     */
    @Override
    protected void setId(Long id) {
        this.id = id;
    }

    public Visitorsurvey() {
    }

    /**
     * Sets only the key, leaving every other field null.
     */
    public Visitorsurvey(Long id) {
        this.id = id;
    }

    /**
     * Assigns all fifteen fields in the order of Properties ordinals 0 to 14, which here also
     * matches the field declaration order.
     */
    public Visitorsurvey(Long id,
                        Long visitor,
                        Long survey,
                        Long submissionStatus,
                        Date submissionDate,
                        String _id,
                        String importKey,
                        String importCameFrom,
                        String importBatch,
                        String modifiedBy,
                        Date modifiedDate,
                        String createdBy,
                        Date createdDate,
                        String _namespace,
                        String _dataversion) {
        this.id = id;
        this.visitor = visitor;
        this.survey = survey;
        this.submissionStatus = submissionStatus;
        this.submissionDate = submissionDate;
        this._id = _id;
        this.importKey = importKey;
        this.importCameFrom = importCameFrom;
        this.importBatch = importBatch;
        this.modifiedBy = modifiedBy;
        this.modifiedDate = modifiedDate;
        this.createdBy = createdBy;
        this.createdDate = createdDate;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    /**
     * Descriptors pass ordinal, Java type, property name, a flag, column name and TABLE_NAME, with
     * ordinals following the full constructor's parameters.
     */
    public static class Properties {

        public final static Property Id = new Property(0, Long.class, "id", true, "id", TABLE_NAME);
        public final static Property Visitor = new Property(1, Long.class, VisitorSurveySyncableFields.VISITOR, false, "visitor", TABLE_NAME);
        public final static Property Survey = new Property(2, Long.class, VisitorSurveySyncableFields.SURVEY, false, "survey", TABLE_NAME);
        public final static Property SubmissionStatus = new Property(3, Long.class, VisitorSurveySyncableFields.SUBMISSION_STATUS, false, "submissionStatus", TABLE_NAME);
        public final static Property SubmissionDate = new Property(4, Date.class, VisitorSurveySyncableFields.SUBMISSION_DATE, false, "submissionDate", TABLE_NAME);
        public final static Property _id = new Property(5, String.class, "_id", false, "_id", TABLE_NAME);
        public final static Property ImportKey = new Property(6, String.class, "importKey", false, "importKey", TABLE_NAME);
        public final static Property ImportCameFrom = new Property(7, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
        public final static Property ImportBatch = new Property(8, String.class, "importBatch", false, "importBatch", TABLE_NAME);
        public final static Property ModifiedBy = new Property(9, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
        public final static Property ModifiedDate = new Property(10, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
        public final static Property CreatedBy = new Property(11, String.class, "createdBy", false, "createdBy", TABLE_NAME);
        public final static Property CreatedDate = new Property(12, Date.class, "createdDate", false, "createdDate", TABLE_NAME);
        public final static Property _namespace = new Property(13, String.class, "_namespace", false, "_namespace", TABLE_NAME);
        public final static Property _dataversion = new Property(14, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    }
}
