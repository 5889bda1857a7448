/*
 * Decodes one attribute from the binary render stream and turns it into ints, text, floats,
 * coordinates or dimensions for layout. The constructor reads a header giving the id and type,
 * then a payload whose shape depends on that type. Unknown types are skipped using a length
 * prefix, which keeps the stream aligned. Coordinates and dimensions pack a two-bit mode into the
 * low bits of a short and a signed value into the rest; the getters resolve these against a base
 * and a context that the caller supplies.
 */
package com.pellebex.appx;

import java.io.IOException;
import java.util.Vector;

class AppXRenderAttribute
{
    /**
     * Types 0 to 4 fit the three type bits of the one-byte header, so types 99 to 101 can only
     * arrive through the two-byte header.
     */
    final int AttributeTypeString = 0;
    final int AttributeTypeResource = 1;
    final int AttributeTypeInnerRenderBlock = 2;
    final int AttributeTypeCoordinate = 3;
    final int AttributeTypeDimension = 4;
    final int AttributeTypeFloat = 99;
    final int AttributeTypeInt = 100;
    final int AttributeTypeShort = 101;
    private static final String[] attributeNames = {"innerBlock", "x", "y", "width", "height", "text", "color", "font", "url", "bgcolor", "align", "lineThickness"};
    private final int attributeId;
    private final int attributeType;
    private String text = null;
	private float floatVal = 0;
    private int intVal = 0;
    private AppXRenderRenderBlock innerRenderBlock = null;
    
    AppXRenderAttribute(AppXRenderDataInputStream is, int isTwoByteRep) throws IOException
    {
        if (isTwoByteRep == 0)
        {
            // In the one-byte header the top five bits are the id and the low three bits are the
            // type: 0x2B gives id 5 and type 3, a coordinate.
            int attributeIdAndType = is.readByte() & 0xff;
            attributeId = attributeIdAndType >> 3;
            attributeType = (attributeIdAndType) & 0x7;
        }
        else
        {
            attributeId = is.readByte();
            attributeType = is.readByte();
        }
        
        switch (attributeType)
        {
	        case AttributeTypeString :
	            text = is.readString(-1);
	            break;
	
	        case AttributeTypeResource :
	            intVal = is.readShort();
	            break;
	
	        case AttributeTypeInnerRenderBlock :
	            // The inner block's length prefix is read and discarded, and the nested block then
	            // parses its own content from the same stream.
	            is.readLength();
	            innerRenderBlock = new AppXRenderRenderBlock(is);
	            break;
	
	        case AttributeTypeFloat :
	            floatVal = is.readFloat();
	            break;
	
	        case AttributeTypeInt :
	            intVal = is.readInt();
	            break;
	        case AttributeTypeCoordinate:
	        	intVal = is.readShort();
	            break;
	        case AttributeTypeDimension:
	        	intVal = is.readShort();
	            break;
	        case AttributeTypeShort:
	        	intVal = is.readShort();
	            break;
	        default :
	        	// Unknown types carry a length prefix, and skipping that many bytes keeps the next
	        	// attribute's header in place.
	        	int length = is.readLength();
				is.skip(length);
				break;
        }
    }

    public int getAttributeId()
    {
        return attributeId;
    }

    /**
     * Returns whatever short or int the payload held, not only for resource types.
     */
    public int getResourceID()
    {
        return intVal;
    }
    /**
     * Only string, float, int and short types convert; resource, coordinate and dimension types
     * return defaultVal. A string that parses as neither an int nor a float falls through to the
     * outer catch, which returns the caller's default unchanged.
     */
    public int getIntVal(int defaultVal)
    {
    	try
         {
        switch (attributeType)
        {
	        case AttributeTypeString :
	        	try
	        	{
	            defaultVal = Integer.parseInt(text);
	        	}
	        	catch (NumberFormatException e) 
	        	{
	        		System.out.println("Inside getIntVal");
	        		// The cast truncates toward zero, so "12.7" yields 12.
	        		defaultVal=(int) Float.parseFloat(text);
				}
	        	break;
	
	        case AttributeTypeFloat :
	            defaultVal = (int) floatVal;
	            break;
	
	        case AttributeTypeInt :
	        case AttributeTypeShort :
	        	defaultVal = intVal;
	            break;
	        default :
	            break;
        }
        return defaultVal;
    }
    catch (NumberFormatException e) {
		  System.out.println("Attribute get int val : " + e);
		}
    return defaultVal;
    }

    public String getText(String defaultVal)
    {
        if (text != null)
        {
            return text;
        }
        else 
        {
			return defaultVal;
		}
    }
    public String getText()
    {
        return text;
    }
    public AppXRenderRenderBlock getInnerRenderBlock()
    {
        return innerRenderBlock;
    }

    public float getCoordinate(float defaultVal,float baseVal,float contextValue)
    {
    	if(attributeType == AttributeTypeCoordinate)
    	{
    		// The shift is arithmetic, so the value keeps its sign. For example, intVal 202 gives
    		// mode 2 and value 50; with contextValue 400 the result is 200, while mode 0 would
    		// give baseVal plus 200.
    		int tmpCoordFlag =  (intVal)&(0x3);
    		int intAttrVal =  (intVal >> 2);
    		switch(tmpCoordFlag)
    		{
    		case 0 : //percentage type from parent
    			defaultVal = (float)(baseVal + intAttrVal*contextValue/100.0);
    			break;
    		case 1 : //offset type from parent
    			defaultVal = baseVal + intAttrVal;
    			break;
    		case 2 : //absolute percentage type
    			defaultVal = (float) (intAttrVal*contextValue/100.0);
    			break;
    		case 3: //relative type
    			defaultVal = intAttrVal;
    			break;
    		}
    	}
		return defaultVal;
    }
    /**
     * Applies only to dimension attributes with mode 0 or 1; every other case returns defaultVal.
     */
    public float getDimension(float defaultVal,float baseVal)
    {
    	if(attributeType == AttributeTypeDimension)
    	{
    		int tmpCoordFlag =  (intVal)&(0x3);
    		int intAttrVal =  (intVal >> 2);
    		switch(tmpCoordFlag)
    		{
    		case 0 : //percentage type from parent
    			defaultVal = (float)(intAttrVal*baseVal/100.0);
    			// A negative percentage measures back from the full size: -25 of a 400 base gives
    			// -100, which then becomes 300.
    			if(intAttrVal<0)
    				defaultVal+=baseVal;
    			break;
    		case 1 : //offset type from parent
    			defaultVal = baseVal + intAttrVal;
    			// A negative offset is added to baseVal, while a non-negative value is taken as
    			// the size itself. For example, intVal -39 decodes to mode 1 and value -10, so a
    			// base of 300 yields 290.
    			if(intAttrVal>=0)
    				defaultVal = intAttrVal;
    			break;
    		}
    	}
		return defaultVal;
    }
    public String toString()
    {
        String s;
        try
        {
            StringBuffer sb = new StringBuffer();
            String attributeName;

            // Ids outside the name table print as attribute_ followed by the id.
            if ((attributeId >= 0) && (attributeId < attributeNames.length))
            {
                attributeName = attributeNames[attributeId];
            }
            else
            {
                attributeName = "attribute_" + attributeId;
            }

            sb.append(' ');

            switch (attributeType)
            {
                case AttributeTypeString :
                    sb.append("text:").append(attributeName).append("=").append(text);
                    break;
                case AttributeTypeResource :
                    sb.append("resourceId:").append(attributeName).append("=").append(intVal);
                    break;
                case AttributeTypeInnerRenderBlock :
                    sb.append("float:").append(attributeName).append("=").append(floatVal);
                    break;
                case AttributeTypeCoordinate:
               	 	sb.append("int:").append(attributeName).append("=").append(intVal);
 		            break;
 		        case AttributeTypeDimension:
 		        	sb.append("short:").append(attributeName).append("=").append(intVal);
 		            break;
                case 5 :
                    break;
                case 6 :
                    sb.append("relativeFloat:").append(attributeName).append("=").append(floatVal);
                    break;
                default :
                    sb.append("unknownType_").append(attributeType);
                    break;
            }

            s = sb.toString();
        }
        catch (Exception e)
        {
        	System.out.println("Exception in reading attribute : " + e);
            s = " invalidAttribute_" + attributeId + "_" + attributeType;
        }
        return s;
    }
    /**
     * Unlike getIntVal, this returns 0 rather than a caller default, both for unparsable text and
     * for any type other than string, int, short or float.
     */
    public int getIntAttr()
	{
		int value =0;
		switch (attributeType)
	    {
	        case AttributeTypeString :
	        	
	        	try
	        	{
	        		value = Integer.parseInt(text);
	        	}
	        	catch (NumberFormatException e)
	        	{
	        		try
	        		{
	        			value = (int) Float.parseFloat(text);
	        		}
	        		catch (RuntimeException e2)
	        		{
	        			value = 0;
	        		}
	        	}
	        	break;
	        case AttributeTypeInt :
	        	value = intVal;
	        	break;
	        case AttributeTypeShort:
	        	value = intVal;
	        	break;
	        case AttributeTypeFloat :
	        	value=(int)floatVal;
	        	break;
	    }
		return value;
	}
    /**
     * Appends one string to the caller's vector and returns that same vector; types 1 and 2 add
     * nothing. Here defaultVal serves as the context size for percentages, not as a fallback.
     */
    public Vector<String> getMultiValuedAttribute(float defaultVal,float baseVal,Vector<String> values)
    {
    	switch (attributeType) 
    	{
    	case AttributeTypeString :
        	values.addElement(text);
        	break;
        case AttributeTypeInt :
        	values.addElement(String.valueOf(intVal));
        	break;
        case AttributeTypeShort:
        	values.addElement(String.valueOf(intVal));
        	break;
        case AttributeTypeCoordinate:
       	 	int tmpCoordFlag =  (intVal)&(0x3);
    		int intAttrVal =  (intVal >> 2);
    		float coordinate = 0;
    		switch(tmpCoordFlag)
    		{
	    		case 0 : //percentage type from parent
	    			coordinate = baseVal + intAttrVal*defaultVal/100.0F;
	    			break;
	    		case 1 : //offset type from parent
	    			coordinate = baseVal + intAttrVal;
	    			break;
	    		case 2 : //absolute percentage type
	    			coordinate = intAttrVal*defaultVal/100.0F;
	    			break;
	    		case 3: //relative type
	    			coordinate = intAttrVal;
	    			break;
    			}
    		values.addElement(String.valueOf(coordinate));
 		    break;
 		case AttributeTypeDimension:
 			int tmpDimFlag =  (intVal)&(0x3);
    		int dimAttrVal =  (intVal >> 2);
    		float dimension = 0;
    		// Only modes 0 and 1 apply here; modes 2 and 3 append 0.0.
    		switch(tmpDimFlag)
    		{
	    		case 0 : //percentage type from parent
	    			dimension = (float)(dimAttrVal*defaultVal/100.0);
	    			break;
	    		case 1: //absolute type
	    			dimension = dimAttrVal;
	    			break;
   			}
 			values.addElement(String.valueOf(dimension));
 		    break;
 		case AttributeTypeFloat :
        	values.addElement(String.valueOf(floatVal));
        	break;
        default :
            break;
    	}
    	return values;
    }
}
