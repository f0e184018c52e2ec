package com.velvafen.framework.model;

import java.io.Serializable;

/**
 * Base of the reply models. Subclasses mark public fields with
 * {@link com.velvafen.framework.serializer.JSONKey}, which
 * {@link com.velvafen.framework.serializer.JSONParser} fills; models may travel in a Bundle.
 */
public class BaseModel implements Serializable {
}
