/*
 * Lists PDF files as numbered rows, each with a delete icon, and opens a tapped file in
 * PdfViewerFragment. Delete asks for confirmation in an AlertDialog and removes the file from
 * storage. Only when that succeeds does it take the entry out of the shared list and animate the
 * row away. Opening a file goes through IndexActivity.showFragment and then dismisses the Dialog
 * and closes the drawers given to the constructor. The context must therefore be an IndexActivity,
 * and the dialog and drawer layout must be non-null.
 */
package ir.alnezo.keshavarz_yar.Adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.View.Activity.IndexActivity;
import ir.alnezo.keshavarz_yar.View.Fragment.PdfViewerFragment;

import java.io.File;
import java.util.List;

public class PdfFilesAdapter extends RecyclerView.Adapter<PdfFilesAdapter.PdfFileViewHolder> {
    private Context context;
    private List<File> fileList;
    private DrawerLayout drawerLayout;
    /**
     * Dismissed after a file is opened; it is separate from the confirmation dialog, which is
     * built anew for each delete.
     */
    private Dialog dialog;

    public PdfFilesAdapter(Context context, List<File> fileList, Dialog dialog, DrawerLayout drawerLayout) {
        this.context = context;
        this.fileList = fileList;
        this.dialog = dialog;
        this.drawerLayout = drawerLayout;
    }

    @NonNull
    @Override
    public PdfFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pdf_files , parent , false);

        return new PdfFileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PdfFileViewHolder holder, final int position) {

        final File file = fileList.get(position);

        // The label is the 1-based position, a closing parenthesis and the file name without its
        // directory, e.g. "3) notes.pdf" for the third file.
        holder.title.setText((position + 1) + ") " + file.getName());

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new confirmation dialog is built on each tap; inside its listeners the
                // parameter named dialog is that confirmation dialog and hides the field of the
                // same name.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("آیا از حذف کردن این فایل مطمین هستید ؟");
                builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // File.delete reports failure by returning false rather than throwing, so
                        // a failed delete only shows the error toast and leaves the list and the
                        // row untouched.
                        if (file.delete())
                        {
                            Toast.makeText(context, "فایل با موفقیت حذف شد", Toast.LENGTH_LONG).show();
                            // the bound position goes stale once earlier rows are removed
                            int removedPosition = fileList.indexOf(file);
                            fileList.remove(file);
                            // indexOf gives -1 when the file is no longer in the list, and then no
                            // removal is announced to the RecyclerView.
                            if (removedPosition != -1) {
                                notifyItemRemoved(removedPosition);
                            }
                        }
                        else
                        {
                            Toast.makeText(context, "مشکلی در حذف فایل به وجود آمده !", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // The empty listener is enough because an AlertDialog dismisses itself on any
                // button press, so choosing no just closes it.
                builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PdfViewerFragment pdfViewerFragment = new PdfViewerFragment();

                Bundle bundle = new Bundle();
                // The bundle carries the path under "uri" and the File itself under "file"; File
                // is Serializable, which lets putSerializable take it.
                bundle.putString("uri", file.getPath());
                bundle.putSerializable("file", file);
                ((IndexActivity) context).showFragment(pdfViewerFragment, bundle);

                // Both run on every open, after the viewer has been requested, so the dialog and
                // drawer listing the files close once a file is chosen.
                dialog.dismiss();
                drawerLayout.closeDrawers();
            }
        });

    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    public class PdfFileViewHolder extends RecyclerView.ViewHolder {
        private ImageView deleteIcon;
        private TextView title;

        public PdfFileViewHolder(@NonNull View itemView) {
            super(itemView);

            deleteIcon = itemView.findViewById(R.id.layout_pdf_files_delete_icon);
            title = itemView.findViewById(R.id.layout_pdf_files_title);
        }
    }
}
