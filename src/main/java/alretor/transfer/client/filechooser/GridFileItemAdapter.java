/*
 * Grid adapter that fills cells inflated from browser_content_grid, taking each item's thumbnail
 * and icon id from the data source and handing both to ImageLoader.
 */
package alretor.transfer.client.filechooser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import alretor.andexplorerpro.R;

/**
 * Grid adapter: each cell shows the item's icon or thumbnail above its name.
 */
public class GridFileItemAdapter extends FileItemAdapter {

	public GridFileItemAdapter(Context context, FileChooserDataSource dataSource) {
		super(context, dataSource);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as is; a new one is inflated only when convertView is null.
		View cell = convertView;
		if (cell == null) {
			cell = LayoutInflater.from(context).inflate(R.layout.browser_content_grid, parent, false);
		}
		FileItem file = (FileItem) items.get(position);
		ImageView iconView = (ImageView) cell.findViewById(R.id.browser_item_grid_icon);
		// The icon target is a 48 dp square, converted to pixels for this context.
		int size = ImageLoader.dpToPx(48, context);
		ImageLoader.showThumbnail(file, size, size, dataSource.getThumbnail(file), dataSource.getIconId(file), iconView, context,
				styleProvider, false);
		TextView nameView = (TextView) cell.findViewById(R.id.browser_item_grid_name);
		// Falls back to the path when the item has no name.
		nameView.setText(file.getName() != null ? file.getName() : file.getPath());
		return cell;
	}
}
