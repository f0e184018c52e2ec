/*
 * Declares no fields or methods, so any state it has comes from BaseModel.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;

public class MingPanHistoryModel extends BaseModel {
}
