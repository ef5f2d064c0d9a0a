package alrelio.android.consumer.data.models

/*For Attribute type and  values*/

data class Attributes(var attributeType: String?,
                      var attributeValue: String?)
