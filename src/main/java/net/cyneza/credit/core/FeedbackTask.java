package net.cyneza.credit.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import net.cyneza.credit.model.RequestParams;

public final class FeedbackTask extends AdTask
{
  private static final String logTag = "------------->";
  private Context context;
  
  public FeedbackTask(Context paramContext, Bundle paramBundle)
  {
    super(paramBundle);
    this.context = paramContext;
  }
  
  @Override
  public final void execute()
  {
    Intent localIntent = WebViewIntents.createWebViewIntent(this.context);
    String str = "http://test.service.example:80/appscore4/feedback.jsp" + "?";
    localIntent.setData(Uri.parse(str + new RequestParams(this.context).toQueryString(null)));
    this.context.startActivity(localIntent);
  }
}
